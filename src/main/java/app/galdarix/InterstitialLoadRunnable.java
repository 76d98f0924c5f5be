package app.galdarix;

/**
 * Starts an interstitial load with the loader's current request; meant to be posted to the UI
 * thread.
 */
class InterstitialLoadRunnable implements Runnable {
    final ConsentLoader loader;

    InterstitialLoadRunnable(ConsentLoader consentLoader) {
        this.loader = consentLoader;
    }

    @Override
    public void run() {
        // Any failure is swallowed, so the loader's state stays Loading until a listener callback
        // moves it.
        try {
            this.loader.interstitial.loadAd(this.loader.adRequest);
        } catch (Exception e) {
        }
    }
}
