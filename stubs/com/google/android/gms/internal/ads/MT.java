package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK's internal typed provider (obfuscated name MT). */
public interface MT<T> {
    T get();
}
