package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial ad (obfuscated name i). It never serves an
 * ad: there is no network here, so every load fails as a network error and the caller's fallback
 * runs.
 */
public class i {
    /** The ads SDK's error code for a failed network request. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    private b_2 listener;

    public i(Context context) {
    }

    /** Sets the ad unit id; the stand-in has no server to ask for it. */
    public void a(String adUnitId) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request: none can be had, so the listener hears a network error. */
    public void a(d_2 request) {
        if (listener != null) listener.a(ERROR_CODE_NETWORK_ERROR);
    }

    /** Nothing was ever loaded, so nothing shows and the ad counts as closed at once. */
    public void show() {
        if (listener != null) listener.a();
    }
}
