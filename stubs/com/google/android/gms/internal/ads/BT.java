package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK's internal provider type (obfuscated name BT) that lI implements. */
public interface BT {
    Object get();
}
