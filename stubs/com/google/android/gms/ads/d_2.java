package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request (obfuscated name d_2); it carries whether
 * only non-personalised ads may be asked for.
 */
public class d_2 {
    public final boolean nonPersonalized;

    public d_2(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }
}
