package app.galdarix;

/**
 * Shows the prepared interstitial, or the product list dialog when that was loaded instead; runs
 * on the UI thread. If the dialog can't be shown, the loader is reset and its callback runs, so
 * no caller waits forever.
 */
class ShowInterstitialRunnable implements Runnable {
    final InterstitialLoader loader;

    ShowInterstitialRunnable(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            if (this.loader.useRequest) {
                // Once the interstitial is shown, its ad listener handles the rest.
                this.loader.interstitial.show();
                return;
            }
            // A missing dialog, or a show that returns false, falls through to the cancel path
            // below.
            if (this.loader.listDialog != null && this.loader.listDialog.show()) {
                return;
            }
        } catch (Exception e) {
        }
        this.loader.productListener.onCancel();
    }
}
