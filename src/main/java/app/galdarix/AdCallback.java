/*
 * Single-method callback fired when an interstitial closes, its dialog is cancelled, or no loader
 * exists.
 */
package app.galdarix;

public interface AdCallback {
    void onDone();
}
