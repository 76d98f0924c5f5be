/*
 * Feeds product-dialog outcomes back into InterstitialLoader. Continuing marks it Prepared;
 * cancelling drops the dialog, resets the timers to Waiting and fires any stored callback, as
 * onAdClosed does.
 */
package app.galdarix;

import app.product.ProductListener;

class ProductDialogListener implements ProductListener {
    final InterstitialLoader loader;

    ProductDialogListener(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onContinue() {
        this.loader.state = InterstitialLoader.LoadState.Prepared;
    }

    @Override
    public void onCancel() {
        this.loader.listDialog = null;
        this.loader.state = InterstitialLoader.LoadState.Waiting;
        this.loader.elapsedSeconds = 0.0d;
        this.loader.pendingSeconds = 0.0d;
        if (this.loader.callback != null) {
            this.loader.callback.onDone();
        }
    }
}
