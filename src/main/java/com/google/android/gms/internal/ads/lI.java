/*
 * Builds a new jI on each get() from the gI and Clock supplied by two MT providers, plus a fixed
 * 10000L argument. The result is passed to GT.a with a non-null message before being returned.
 */
package com.google.android.gms.internal.ads;

public final class lI implements BT {
    private final MT<gI> sourceProvider;
    private final MT<com.google.android.gms.common.util.Clock> clockProvider;

    public lI(MT<gI> sourceProvider, MT<com.google.android.gms.common.util.Clock> clockProvider) {
        this.sourceProvider = sourceProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        gI source = this.sourceProvider.get();
        com.google.android.gms.common.util.Clock clock = this.clockProvider.get();
        jI result = new jI<>(source, 10000L, clock);
        GT.a(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
