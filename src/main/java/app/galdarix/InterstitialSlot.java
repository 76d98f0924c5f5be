/*
 * Lazy holder for one InterstitialLoader. The constructor only stores the ad unit, intervals and
 * request factory, and create() builds the loader on its first call, ignoring later calls. Until
 * then isReady() is false and show() calls onDone immediately.
 */
package app.galdarix;

import android.app.Activity;

public class InterstitialSlot {
    private Activity activity;
    private UiThreadRunner uiRunner;
    private String adUnitId;
    private double showAfterSeconds;
    private double nextShowAfterSeconds;
    private double retrySeconds;
    private AdRequestFactory requestFactory;
    private InterstitialLoader loader = null;

    InterstitialSlot(Activity activity, UiThreadRunner uiRunner, String adUnitId, double showAfterSeconds, double nextShowAfterSeconds, double retrySeconds, AdRequestFactory requestFactory) {
        this.activity = activity;
        this.uiRunner = uiRunner;
        this.adUnitId = adUnitId;
        this.showAfterSeconds = showAfterSeconds;
        this.nextShowAfterSeconds = nextShowAfterSeconds;
        this.retrySeconds = retrySeconds;
        this.requestFactory = requestFactory;
    }

    void create() {
        if (this.loader == null) {
            // The Google interstitial object inside the loader is built only here, not when the
            // slot is constructed.
            this.loader = new InterstitialLoader(this.activity, this.uiRunner, this.adUnitId, this.showAfterSeconds, this.nextShowAfterSeconds, this.retrySeconds, this.requestFactory);
        }
    }

    public void show(AdCallback adCallback) {
        if (this.loader != null) {
            this.loader.show(adCallback);
        } else {
            // With no loader nothing can be shown, so completion is reported at once.
            adCallback.onDone();
        }
    }

    /**
     * Null until create() has run.
     */
    InterstitialLoader getLoader() {
        return this.loader;
    }

    boolean isCreated() {
        return this.loader != null;
    }

    public boolean isReady() {
        if (this.loader != null) {
            return this.loader.isReadyToShow();
        }
        return false;
    }
}
