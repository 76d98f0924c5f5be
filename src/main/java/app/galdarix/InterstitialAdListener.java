package app.galdarix;

/**
 * Drives the loader's state from interstitial events; closing resets the timers so the next ad
 * waits again.
 */
class InterstitialAdListener extends com.google.android.gms.ads.b_2 {
    final ConsentLoader loader;

    InterstitialAdListener(ConsentLoader consentLoader) {
        this.loader = consentLoader;
    }

    @Override  // com.google.android.gms.ads.b_2
    public void a() {
        this.loader.state = ConsentLoader.LoadState.Waiting;
        this.loader.elapsedSeconds = 0.0d;
        this.loader.pendingSeconds = 0.0d;
        if (this.loader.callback != null) {
            this.loader.callback.onDone();
        }
    }

    @Override  // com.google.android.gms.ads.b_2
    public void a(int i) {
        if (this.loader.elapsedSeconds <= this.loader.retrySeconds || i == 3) {
            this.loader.state = ConsentLoader.LoadState.Waiting;
        } else {
            this.loader.loadProductDialog();
        }
    }

    @Override  // com.google.android.gms.ads.b_2
    public void d() {
        this.loader.state = ConsentLoader.LoadState.Prepared;
    }
}
