/*
 * Banner substitute that inflates a layout holding a promo image, promo text and fallback text,
 * all hidden until the first refresh. refresh() posts a HouseAdUpdateRunnable through the
 * UiThreadRunner, which fills these views from ProductDialogManager or the fallback colors and
 * then reports to the AdLifecycle listener. Taps go to HouseAdClickListener, which opens whichever
 * product is displayed at that moment. The package-private fields are the state those helpers
 * share.
 */
package app.galdarix;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.product.ProductDialogManager;
import app.product.ProductEntry;

import java.util.Vector;

public class HouseAdView extends LinearLayout {
    TextView promotionText;
    TextView fallbackText;
    ImageView image;
    AdLifecycle listener = null;
    Activity activity = null;
    /**
     * Parallel to backgroundColors: entry i is the text color drawn on background i, so both lists
     * must grow together.
     */
    Vector<Integer> textColors = new Vector<>();
    Vector<Integer> backgroundColors = new Vector<>();
    /**
     * Product currently displayed, or null while the fallback text is shown; written by
     * HouseAdUpdateRunnable and read on click.
     */
    ProductEntry product = null;
    ProductDialogManager productDialogs;
    private UiThreadRunner uiRunner;
    private View.OnClickListener clickListener = new HouseAdClickListener(this);

    public HouseAdView(Activity activity, UiThreadRunner uiThreadRunner, AdLifecycle adLifecycle) {
        // The superclass gets the application context, while inflation and intent launching go
        // through the activity itself.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.uiRunner = uiThreadRunner;
        this.listener = adLifecycle;
        ((LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(Layout.fallback_layout, this, true);
        this.promotionText = (TextView) findViewById(Id.adfallback_promotionText);
        this.fallbackText = (TextView) findViewById(Id.adfallback_fallbackText);
        this.image = (ImageView) findViewById(Id.adfallback_image);
        // All three stay hidden until a refresh decides between product and fallback content.
        this.promotionText.setVisibility(View.INVISIBLE);
        this.fallbackText.setVisibility(View.INVISIBLE);
        this.image.setVisibility(View.INVISIBLE);
        this.productDialogs = new ProductDialogManager(activity);
        this.backgroundColors.add(Color.rgb(91, 168, 238));
        this.backgroundColors.add(Color.rgb(22, 128, 22));
        this.textColors.add(Color.rgb(0, 0, 0));
        this.textColors.add(Color.rgb(255, 255, 255));
        setOnClickListener(this.clickListener);
    }

    public void refresh() {
        this.uiRunner.post(new HouseAdUpdateRunnable(this));
    }
}
