/*
 * Loads the interstitial with the loader's current adRequest when posted by InterstitialLoader;
 * exceptions from loadAd are ignored.
 */
package app.galdarix;

class InterstitialLoadRunnable implements Runnable {
    final InterstitialLoader loader;

    InterstitialLoadRunnable(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            this.loader.interstitial.loadAd(this.loader.adRequest);
        } catch (Exception e) {
        }
    }
}
