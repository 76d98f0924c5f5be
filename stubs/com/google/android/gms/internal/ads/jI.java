package com.google.android.gms.internal.ads;

import com.google.android.gms.common.util.Clock;

/** Stand-in for the ads SDK's internal timed wrapper (obfuscated name jI) that lI builds. */
public class jI<T> {
    final gI source;
    final long millis;
    final Clock clock;

    public jI(gI source, long millis, Clock clock) {
        this.source = source;
        this.millis = millis;
        this.clock = clock;
    }
}
