package lib.game.engine.billing;

/**
 * Stand-in for the billing library's purchasable item.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
