/*
 * Fills a HouseAdView when posted by refresh(). It picks a random product and shows its bitmap and
 * title. If there is none, it shows a fixed studio name in a randomly chosen color pair. Either
 * way it ends by notifying the view's AdLifecycle listener.
 */
package app.galdarix;

import android.view.View;

import java.util.Random;

class HouseAdUpdateRunnable implements Runnable {
    final HouseAdView view;

    HouseAdUpdateRunnable(HouseAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.product = this.view.productDialogs.pickRandomAd();
        if (this.view.product != null) {
            this.view.image.setImageBitmap(this.view.product.getBitmap());
            this.view.promotionText.setText(this.view.product.getTitle());
            this.view.promotionText.setVisibility(View.VISIBLE);
            this.view.fallbackText.setVisibility(View.INVISIBLE);
            this.view.image.setVisibility(View.VISIBLE);
        } else {
            // One index selects from both lists so background and text stay paired; e.g. index 1
            // gives a green background with white text. backgroundColors must be non-empty and
            // textColors at least as long.
            int nextInt = new Random().nextInt(this.view.backgroundColors.size());
            this.view.fallbackText.setBackgroundColor(this.view.backgroundColors.get(nextInt));
            this.view.fallbackText.setTextColor(this.view.textColors.get(nextInt));
            this.view.fallbackText.setText("Example Studio");
            this.view.promotionText.setVisibility(View.INVISIBLE);
            this.view.fallbackText.setVisibility(View.VISIBLE);
            this.view.image.setVisibility(View.INVISIBLE);
        }
        // Reached on both branches, so the listener hears back even when no product was found.
        this.view.listener.onReady();
    }
}
