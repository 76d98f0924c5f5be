package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK's internal null check (obfuscated name GT). */
public final class GT {
    public static <T> T a(T reference, String message) {
        if (reference == null) throw new NullPointerException(message);
        return reference;
    }
}
