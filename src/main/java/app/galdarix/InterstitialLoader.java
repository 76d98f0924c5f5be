/*
 * Schedules interstitials by accumulated time. Callers feed tick() with elapsed seconds. Once the
 * state is Waiting and enough time has passed, it loads either a Google interstitial, when an
 * AdRequest exists, or a product-list dialog on a background thread. The two listener classes then
 * move the shared state to Prepared, and isReadyToShow() also needs elapsed time to reach
 * showAfterSeconds. A close or cancel resets everything to Waiting.
 */
package app.galdarix;

import android.app.Activity;
import app.product.ProductDialogManager;
import app.product.ProductListDialog;
import app.product.ProductListener;

public class InterstitialLoader {
    AdCallback callback;
    com.google.android.gms.ads.InterstitialAd interstitial = null;
    /**
     * Floor for both show intervals, and also how far ahead of showAfterSeconds loading begins.
     */
    private double minLimit = 60.0d;
    /**
     * tick() commits time to elapsedSeconds only in batches larger than this many seconds.
     */
    private double tickLimit = 30.0d;
    double pendingSeconds = 0.0d;
    double elapsedSeconds = 0.0d;
    LoadState state = LoadState.Waiting;
    /**
     * Records which source the current load uses: true for the Google request, false for the
     * product dialog.
     */
    boolean useRequest = true;
    ProductListDialog listDialog = null;
    private Activity activity;
    private UiThreadRunner uiRunner;
    double retrySeconds;
    private double showAfterSeconds;
    private double nextShowAfterSeconds;
    com.google.android.gms.ads.AdRequest adRequest;
    ProductDialogManager productDialogs;
    private com.google.android.gms.ads.AdListener adListener = new InterstitialAdListener(this);
    ProductListener productListener = new ProductDialogListener(this);

    InterstitialLoader(Activity activity, UiThreadRunner uiThreadRunner, String adUnitId, double showAfterSeconds, double nextShowAfterSeconds, double retrySeconds, AdRequestFactory adRequestFactory) {
        this.activity = activity;
        this.uiRunner = uiThreadRunner;
        this.retrySeconds = retrySeconds;
        this.showAfterSeconds = showAfterSeconds;
        // Both intervals are clamped to at least minLimit; e.g. 30 becomes 60.
        if (this.showAfterSeconds < this.minLimit) {
            this.showAfterSeconds = this.minLimit;
        }
        this.nextShowAfterSeconds = nextShowAfterSeconds;
        if (this.nextShowAfterSeconds < this.minLimit) {
            this.nextShowAfterSeconds = this.minLimit;
        }
        this.interstitial = new com.google.android.gms.ads.InterstitialAd(this.activity);
        this.interstitial.setAdUnitId(adUnitId);
        this.interstitial.setAdListener(this.adListener);
        if (adRequestFactory != null) {
            this.adRequest = adRequestFactory.buildRequest();
        }
        this.productDialogs = new ProductDialogManager(activity);
    }

    /**
     * Acts only when Prepared. The callback is stored before posting so the close or cancel
     * listeners can fire it, and a failed post drops back to Waiting.
     */
    private void showAd(AdCallback adCallback) {
        if (this.state == LoadState.Prepared) {
            this.state = LoadState.Showing;
            try {
                this.callback = adCallback;
                this.uiRunner.post(new ShowInterstitialRunnable(this));
            } catch (Exception e) {
                this.state = LoadState.Waiting;
            }
        }
    }

    private boolean isPrepared() {
        return this.state == LoadState.Prepared;
    }

    /**
     * With no request, because the factory was null and applyRequest never supplied one, this goes
     * straight to the product dialog.
     */
    private void loadAd() {
        if (this.adRequest != null) {
            this.useRequest = true;
            this.state = LoadState.Loading;
            try {
                this.uiRunner.post(new InterstitialLoadRunnable(this));
                return;
            } catch (Exception e) {
                return;
            }
        }
        loadProductDialog();
    }

    final void loadProductDialog() {
        this.useRequest = false;
        this.state = LoadState.Loading;
        try {
            // The dialog is built off the UI thread; ProductDialogLoadRunnable or
            // ProductDialogListener later moves the state on.
            new Thread(new ProductDialogLoadRunnable(this)).start();
        } catch (Exception e) {
        }
    }

    private boolean isShowAllowed() {
        return true;
    }

    protected void tick(double d) {
        this.pendingSeconds += d;
        // For example, 1-second ticks advance elapsedSeconds by 31 at a time, since pending must
        // exceed 30.
        if (this.pendingSeconds > this.tickLimit) {
            this.elapsedSeconds += this.pendingSeconds;
            this.pendingSeconds = 0.0d;
            // Loading starts once elapsed passes showAfterSeconds minus minLimit, leaving up to a
            // minute to load before the show time; e.g. showAfterSeconds 90 starts loading when
            // elapsed exceeds 30.
            if (this.state != LoadState.Waiting || this.elapsedSeconds <= this.showAfterSeconds - this.minLimit) {
                return;
            }
            loadAd();
        }
    }

    /**
     * Ignored while Showing. Otherwise the interval switches to nextShowAfterSeconds even when no
     * ad was Prepared, in which case adCallback is not stored or called.
     */
    protected void show(AdCallback adCallback) {
        if (this.state != LoadState.Showing) {
            if (isShowAllowed()) {
                showAd(adCallback);
            }
            this.showAfterSeconds = this.nextShowAfterSeconds;
        }
    }

    /**
     * Replaces the request used by future loads; a null factory keeps the current one.
     */
    protected void applyRequest(AdRequestFactory adRequestFactory) {
        if (adRequestFactory != null) {
            this.adRequest = adRequestFactory.buildRequest();
        }
    }

    /**
     * Example: elapsed 62 with showAfterSeconds 60 is true only if the state is also Prepared.
     */
    protected boolean isReadyToShow() {
        return this.elapsedSeconds >= this.showAfterSeconds && isPrepared();
    }

    /**
     * Cycle: Waiting, then Loading in loadAd or loadProductDialog, then Prepared from a listener,
     * then Showing in showAd, and back to Waiting on close, cancel or failure.
     */
    enum LoadState {
        Waiting,
        Loading,
        Prepared,
        Showing
    }
}
