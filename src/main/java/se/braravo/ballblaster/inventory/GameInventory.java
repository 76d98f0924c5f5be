/*
 * Keeps the ad-free flag and the coin count in the "gameinventory" shared preferences, together
 * with a checksum string derived only from the coin count. load reads the stored values and falls
 * back to a freshly saved, empty inventory when the store was never initialized, when the checksum
 * differs, or when reading throws. Each mutator updates the field and then calls save, which
 * rewrites all four keys. setHasPurchasedAdFree notifies the single registered listener after
 * saving.
 */
package se.braravo.ballblaster.inventory;

import android.content.Context;
import android.content.SharedPreferences;

public class GameInventory {
    private Context context;
    private boolean mHasPurchasedAdFree = false;
    private int mNumCoins = 0;

    public interface InventoryListener {
        void onAdFreeChanged(boolean wasPurchased, boolean isPurchased);
    }

    private InventoryListener listener;

    private GameInventory(Context context) {
        this.context = context;
    }

    private GameInventory(Context context, boolean hasPurchasedAdFree, int numCoins) {
        this.context = context;
        mHasPurchasedAdFree = hasPurchasedAdFree;
        mNumCoins = numCoins;
    }

    /**
     * Every fallback path returns zero coins and no ad-free, and saves that straight away,
     * overwriting whatever was stored.
     */
    public static GameInventory load(Context context) {
        String checksum = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences("gameinventory", Context.MODE_PRIVATE);
            boolean initialized = preferences.getBoolean("INVENTORY_INITIALIZED", false);
            if (!initialized) {
                return createNewInventory(context);
            }

            boolean hasPurchasedAdFree = preferences.getBoolean("mHasPurchasedAdFree", false);
            int numCoins = preferences.getInt("mNumCoins", 0);
            checksum = preferences.getString("INVENTORY_OK", "");

            GameInventory inv = new GameInventory(context, hasPurchasedAdFree, numCoins);
            // The checksum is recomputed from the loaded coin count and compared as a string, so a
            // mismatch discards the ad-free flag along with the coins.
            if (inv.checksumMatches(checksum) == false) {
                return createNewInventory(context);
            }

            return inv;
        } catch (Exception e) {
            // Exception loading game inventory, or invalid settings.
            return createNewInventory(context);
        }
    }

    private static GameInventory createNewInventory(Context context) {
        GameInventory inv = new GameInventory(context);
        inv.save();
        return inv;
    }

    private boolean checksumMatches(String checksum) {
        String localChecksum = computeChecksum();
        return checksum.equals(localChecksum);
    }

    // Concatenation of four values derived from the coin count.
    private String computeChecksum() {
        // The products are computed in int and only then widened to long. For 0 coins the parts
        // are 117, 39, 77 and 26, giving "117397726".
        return "" + (long) ((mNumCoins + 13) * (mNumCoins + 9) + mNumCoins * 5) +
                (long) ((mNumCoins + 3) * (mNumCoins + 13) + mNumCoins * 14) +
                (long) ((mNumCoins + 7) * (mNumCoins + 11) + mNumCoins * 9) +
                (long) ((mNumCoins + 13) * (mNumCoins + 2) + mNumCoins * 19);
    }

    /**
     * commit writes synchronously; any exception is caught and dropped, so the in-memory values
     * stay as set even if nothing was written.
     */
    private void save() {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("gameinventory", Context.MODE_PRIVATE).edit();
            editor.putBoolean("INVENTORY_INITIALIZED", true);
            editor.putBoolean("mHasPurchasedAdFree", mHasPurchasedAdFree);
            editor.putInt("mNumCoins", mNumCoins);
            editor.putString("INVENTORY_OK", computeChecksum());
            editor.commit();
        } catch (Exception e) {
            // Error saving game inventory.
        }
    }

    public int getCoins() {
        return mNumCoins;
    }

    public final boolean getHasPurchasedAdFree() {
        return mHasPurchasedAdFree;
    }

    public void setListener(InventoryListener listener) {
        this.listener = listener;
    }

    /**
     * Saves before notifying, and the listener is called even when the old and new values are
     * equal.
     */
    public final void setHasPurchasedAdFree(boolean hasPurchasedAdFree) {
        boolean oldValue = mHasPurchasedAdFree;
        mHasPurchasedAdFree = hasPurchasedAdFree;
        save();
        if (listener != null) {
            listener.onAdFreeChanged(oldValue, hasPurchasedAdFree);
        }
    }

    /**
     * Only a positive amount is added and saved; zero or negative returns false and leaves the
     * store untouched.
     */
    public boolean addCoins(int coins) {
        if (coins > 0) {
            mNumCoins += coins;
            save();
            return true;
        }
        return false;
    }

    /**
     * The amount is not sign-checked. Spending more than is held clamps to zero (5 coins, spend 8,
     * gives 0), and a negative amount adds coins.
     */
    public void spendCoins(int coins) {
        mNumCoins -= coins;
        if (mNumCoins < 0) {
            mNumCoins = 0;
        }
        save();
    }
}
