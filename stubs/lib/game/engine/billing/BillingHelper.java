package lib.game.engine.billing;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the billing library's helper. No store can be reached here, so it answers unpaid:
 * it connects owning nothing (nothing is restored, so a stored ad-free flag is not confirmed), no
 * purchase completes, and only a test's own call to reportPurchase reports one.
 */
public class BillingHelper {
    private final BillingCallback callback;
    private boolean enabled = true;

    public BillingHelper(Activity activity, String logTag, BillingCallback callback) {
        this.callback = callback;
        callback.onConnected();
        callback.onRefresh();
    }

    public boolean isReady() {
        return enabled;
    }

    /** No purchase flow is ever started, so no activity result is billing's. */
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void dispose() {
        enabled = false;
    }

    /** For tests only: the store reports that sku was bought. */
    public void reportPurchase(String sku) {
        callback.onPurchased(sku);
    }
}
