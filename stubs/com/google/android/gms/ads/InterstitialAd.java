package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial ad. It never serves an ad: there is no
 * network here, so every load fails as a network error and the caller's fallback runs.
 */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** The stand-in has no server to ask for the ad unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** None can be had, so the listener hears a network error. */
    public void loadAd(AdRequest request) {
        // Heard at once inside loadAd; the SDK reports load results later.
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
    }

    /** Nothing was ever loaded, so nothing shows and the ad counts as closed at once. */
    public void show() {
        if (listener != null) listener.onAdClosed();
    }
}
