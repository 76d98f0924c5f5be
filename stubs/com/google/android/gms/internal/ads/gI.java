package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK's internal source type (obfuscated name gI) that lI hands to jI. */
public interface gI {
}
