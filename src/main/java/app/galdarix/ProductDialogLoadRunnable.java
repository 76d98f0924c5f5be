package app.galdarix;

/**
 * Builds the product list dialog and preloads its bitmaps, run on a background thread started by
 * loadProductDialog.
 */
class ProductDialogLoadRunnable implements Runnable {
    final InterstitialLoader loader;

    ProductDialogLoadRunnable(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // listDialog is assigned before preloading, so it is already visible to other threads
        // while bitmaps are still loading.
        this.loader.listDialog = this.loader.productDialogs.createListDialog(this.loader.productListener);
        if (this.loader.listDialog != null) {
            this.loader.listDialog.preloadBitmaps();
        } else {
            // Nothing to promote: back to Waiting, as after a failed ad load.
            this.loader.state = InterstitialLoader.LoadState.Waiting;
        }
    }
}
