package lib.game.engine.billing;

import java.util.ArrayList;

/**
 * Stand-in for the billing library's callback: what the store reports, and the SKUs and key the
 * app hands it.
 */
public interface BillingCallback {
    void onConnected();

    void onPurchased(String sku);

    void onRestored(String sku);

    String[] getCoinSkus();

    String[] getNonConsumableSkus();

    ArrayList<String> getAllSkus();

    void onRefresh();

    String getKey();
}
