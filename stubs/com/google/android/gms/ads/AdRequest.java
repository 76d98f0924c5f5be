package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request; it carries whether only non-personalised
 * ads may be asked for.
 */
public class AdRequest {
    /** The ads SDK's error code for a failed network request. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    /** The ads SDK's error code for a request that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public final boolean nonPersonalized;

    /**
     * Built directly here; the SDK builds requests with AdRequest.Builder.
     */
    public AdRequest(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }
}
