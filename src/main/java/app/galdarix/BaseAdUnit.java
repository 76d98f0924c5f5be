package app.galdarix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner unit in its container. No ad is served here, so it shows the house-ad view, sized to
 * the unit.
 */
public class BaseAdUnit implements AdLifecycle {
    public enum AdSize {
        Banner(320, 50),
        LargeBanner(320, 100),
        MediumRectangle(300, 250);

        final int widthDp;
        final int heightDp;

        AdSize(int widthDp, int heightDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }
    }

    private HouseAdView view;
    private boolean shown = false;

    BaseAdUnit(Activity activity, UiThreadRunner uiRunner, AdSize size, ViewGroup container) {
        // Pixels are dp times density; for example, a Banner at density 2 is 640 by 100 px.
        float density = activity.getResources().getDisplayMetrics().density;
        this.view = new HouseAdView(activity, uiRunner, this);
        // Hidden until onReady reports content while the unit is shown.
        this.view.setVisibility(View.GONE);
        container.addView(this.view, new ViewGroup.LayoutParams((int) (size.widthDp * density), (int) (size.heightDp * density)));
    }

    void show() {
        // Set before refresh so the view appears when the posted update calls onReady.
        this.shown = true;
        this.view.refresh();
    }

    /**
     * Collapsed, the unit takes no space; otherwise it keeps its place.
     */
    void hide(boolean collapse) {
        // Cleared so an update still pending cannot make the view visible again.
        this.shown = false;
        this.view.setVisibility(collapse ? View.GONE : View.INVISIBLE);
    }

    @Override
    public void onReady() {
        // Content that becomes ready after hide stays hidden.
        if (this.shown) {
            this.view.setVisibility(View.VISIBLE);
        }
    }

    boolean isVisible() {
        return this.view.getVisibility() == View.VISIBLE;
    }

    void resumeAdView() {
        this.view.refresh();
    }
}
