/*
 * Handles taps on a house ad by opening the current product's URL with a VIEW intent. It falls
 * back to a fixed studio site when there is no product or launching fails.
 */
package app.galdarix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HouseAdClickListener implements View.OnClickListener {
    final HouseAdView view;

    HouseAdClickListener(HouseAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (this.view.product != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(this.view.product.getUrl()));
                this.view.activity.startActivity(intent);
                // Returning here skips the fallback; an exception from parsing the URL or starting
                // the activity drops through to it.
                return;
            } catch (Exception e) {
                // fall back to the default site below
            }
        }
        // If the fallback launch also fails, for instance because nothing can handle the intent,
        // the tap does nothing.
        try {
            this.view.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example")));
        } catch (Exception e2) {
        }
    }
}
