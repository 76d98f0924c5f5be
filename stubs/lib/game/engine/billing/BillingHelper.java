package lib.game.engine.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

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

    /** The store's items: one for each SKU the callback names. */
    public ArrayList<Purchase> getItems() {
        ArrayList<Purchase> items = new ArrayList<>();
        for (String sku : callback.getAllSkus()) {
            items.add(new Purchase(sku));
        }
        return items;
    }

    /** No store can be reached, so the purchase flow never opens and nothing is bought. */
    public void purchase(Activity activity, String sku) {
        Log.i("BillingHelper", "no store: " + sku + " is not bought");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void dispose() {
        enabled = false;
    }

    /** For tests only: the store reports that sku was bought; a non-consumable is reported as owned. */
    public void reportPurchase(String sku) {
        if (java.util.Arrays.asList(callback.getNonConsumableSkus()).contains(sku)) callback.onRestored(sku);
        else callback.onPurchased(sku);
    }
}
