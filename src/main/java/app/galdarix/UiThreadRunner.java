/*
 * Hook through which HouseAdView and InterstitialLoader hand off their update, load and show
 * tasks.
 */
package app.galdarix;

public interface UiThreadRunner {
    void post(Runnable runnable);
}
