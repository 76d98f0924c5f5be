/*
 * Turns Google interstitial events into InterstitialLoader state changes. A loaded ad becomes
 * Prepared. A close resets the timers to Waiting and fires the stored callback. A load failure
 * either waits for the next tick or switches to the product-dialog fallback.
 */
package app.galdarix;

class InterstitialAdListener extends com.google.android.gms.ads.AdListener {
    final InterstitialLoader loader;

    InterstitialAdListener(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClosed() {
        this.loader.state = InterstitialLoader.LoadState.Waiting;
        this.loader.elapsedSeconds = 0.0d;
        this.loader.pendingSeconds = 0.0d;
        if (this.loader.callback != null) {
            this.loader.callback.onDone();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Falls back only when elapsed time exceeds retrySeconds and the error is not no-fill;
        // e.g. with retrySeconds 120, another error at elapsed 150 loads the product dialog, while
        // at 90 it just waits.
        if (this.loader.elapsedSeconds <= this.loader.retrySeconds || errorCode == com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL) {
            this.loader.state = InterstitialLoader.LoadState.Waiting;
        } else {
            this.loader.loadProductDialog();
        }
    }

    @Override
    public void onAdLoaded() {
        this.loader.state = InterstitialLoader.LoadState.Prepared;
    }
}
