/*
 * Signal that HouseAdView has refreshed its content; HouseAdUpdateRunnable calls onReady after
 * each run.
 */
package app.galdarix;

public interface AdLifecycle {
    void onReady();
}
