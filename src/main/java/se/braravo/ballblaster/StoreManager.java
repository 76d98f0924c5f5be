/*
 * Billing callback that turns store events into inventory changes for three consumable coin packs
 * and one non-consumable ad-free SKU. onPurchased credits coins, onRestored marks ad-free as
 * bought, and onRefresh clears the inventory's ad-free flag unless a restore arrived since the
 * last onConnected. That revocation depends on the order connect, then restores, then refresh.
 * getKey gives the billing side a string built from XOR-decoded segments, and the static helpers
 * classify SKUs and purchases.
 */
package se.braravo.ballblaster;

import lib.game.engine.billing.BillingCallback;
import lib.game.engine.billing.Purchase;
import se.braravo.ballblaster.inventory.GameInventory;

import java.util.ArrayList;

public class StoreManager implements BillingCallback {
    private static final String[] allCoinSkus = {"2000coins", "5000coins", "10000coins"};
    private static final String[] coinSkus = {"2000coins", "5000coins", "10000coins"};
    /**
     * Set only by onRestored and reset on each onConnected; onRefresh relies on it.
     */
    private boolean adFreeBought = false;
    private GameInventory store;

    public static final int SKU_ADFREE = 1;
    public static final int SKU_COINS = 0;
    private static final String[] adFreeSkus = {"adfree"};

    public StoreManager(GameInventory store) {
        this.store = store;
    }

    /**
     * XORs every char with salt; for example, 'A' (65) with salt 1 gives '@' (64).
     */
    private String xorDecode(String text, int salt) {
        char[] array = text.toCharArray();

        for (int i = 0; i < array.length; i++)
            array[i] ^= salt;

        return String.valueOf(array);
    }

    /**
     * Null gives an empty list; otherwise the result is a new list with the same elements in
     * order.
     */
    public static ArrayList<String> copyList(ArrayList<String> list) {
        ArrayList<String> copy = new ArrayList<String>();
        if (list != null) {
            for (String element : list)
                copy.add(element);
        }

        return copy;
    }

    /**
     * True only for a coin SKU with more than 15000 coins: 20000 qualifies, 15000 does not.
     */
    public static boolean isSpecialOffer(int nCoins, Purchase purchase) {
        return isCoinSku(purchase) && nCoins > 15000;
    }

    public static boolean isCoinSku(Purchase purchase) {
        for (int i = 0; i < allCoinSkus.length; i++) {
            if (allCoinSkus[i].equals(purchase.getSku()))
                return true;
        }
        return false;
    }

    /**
     * "adfree" maps to SKU_ADFREE and every other string, unknown ones included, to SKU_COINS; a
     * null sku throws.
     */
    public static final int skuType(String sku) {
        if (sku.equals("adfree"))
            return SKU_ADFREE;
        return SKU_COINS;
    }

    private String copyString(String key) {
        byte[] bytes;

        // Round-trips the text through the platform default charset.
        bytes = key.getBytes();
        return new String(bytes);
    }

    private String passThrough(String key){return key;}

    /**
     * Concatenates eight segments in a fixed order, each decoded with its own salt.
     */
    private String buildKey() {
        String keyBuilder;
        keyBuilder = copyString(xorDecode("RVV]Vu^Q]xtnwtvX&h/]^NZY^^P\\^N'^RVV]\\xT\\^NZ^xUz{/Jzj|N+)", 31));
        passThrough(keyBuilder);
        keyBuilder += copyString(xorDecode("|~tB?HgiFG~oaA]uc5n>dCB~^8&Y]9<:K]KEtXuNI4K", 13));
        passThrough(keyBuilder);
        keyBuilder += copyString(xorDecode("sTi-DSounhyKz/y(Yz+_g/N(g(m.OEV", 29));
        passThrough(keyBuilder);
        keyBuilder += copyString(xorDecode("rifaf>FTmkoS02eW0KtCBW_>hNCmnHeVr1b`4PM6prh((TP^6", 7));
        passThrough(keyBuilder);
        keyBuilder += copyString(xorDecode("||GQWoA*vbcKD<q*3T}OPK@ctBqqbVAgPgK5VroCAhFunkH5Oi1*d1Rm\\", 5));
        passThrough(keyBuilder);
        keyBuilder += copyString(xorDecode("@A\\\"=d]<l|A0jApOB1_F=oemgnBA}Cseo`kH|ya_b;QckAG=h0SKyo=Nxf@j;", 9));
        passThrough(keyBuilder);
        keyBuilder += copyString(xorDecode("F!i EzSuHX(A:xs#^gHWr}SSgZV!w|_{W[>:VGW}WU\\G", 17));
        passThrough(keyBuilder);
        keyBuilder += copyString(xorDecode("UBpdpnZQR,l;34ajw4@r`jB,5Ap:jJ6gH6EpN[e[,S1rtJGBRBA", 3));
        passThrough(keyBuilder);
        return keyBuilder;
    }

    @Override
    public void onConnected() {
        adFreeBought = false;
    }

    /**
     * Adds the pack's coin count; the ad-free SKU and unknown SKUs change nothing.
     */
    @Override
    public void onPurchased(String sku) {
        if (sku.equals("2000coins"))
            store.addCoins(2000);
        else if (sku.equals("5000coins"))
            store.addCoins(5000);
        else if (sku.equals("10000coins"))
            store.addCoins(10000);
    }

    @Override
    public void onRestored(String sku) {
        // Only the ad-free SKU is restored into the inventory.
        if (sku.equals(adFreeSkus[0])) {
            adFreeBought = true;
            store.setHasPurchasedAdFree(true);
        }
    }

    @Override
    public String[] getCoinSkus() {
        return coinSkus;
    }

    @Override
    public String[] getNonConsumableSkus() {
        return adFreeSkus;
    }

    @Override
    public ArrayList<String> getAllSkus() {
        // Coin SKUs come first, then the ad-free one, giving four entries.
        ArrayList<String> allSkus = new ArrayList<String>();

        for (String coin : coinSkus)
            allSkus.add(coin);

        for (String item : adFreeSkus)
            allSkus.add(item);

        return allSkus;
    }

    @Override
    public void onRefresh() {
        // If the inventory says ad-free but no restore was seen since connecting, the flag is
        // cleared.
        if (store.getHasPurchasedAdFree()) {
            if (!adFreeBought)
                store.setHasPurchasedAdFree(false);
        }
    }

    @Override
    public String getKey() {
        return buildKey();
    }
}
