/*
 * Checks the rules of the wallet (GameInventory), the daily bonus (DailyBonus) and the cannon list
 * (CannonList with Cannon) against a Robolectric activity's shared preferences. The wallet and
 * bonus tests write preferences directly to set up a state, then load or check again to see how
 * the code reads it. cannon() builds a dead cannon from JSON with the given id, total upgrade cost
 * and restore count. The list and repair-price tests use it to rank cannons and to price their
 * repair.
 */
package se.braravo.ballblaster.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.braravo.ballblaster.inventory.GameInventory;
import se.braravo.ballblaster.mainmenu.DailyBonus;

/** The rules the wallet, the daily bonus and the cannon store rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Cannon cannon(int id, float cost, int restored) throws Exception {
        // Keys named as the stored cannon fields; mAlive false makes the cannon a lost one.
        return Cannon.fromJson(new JSONObject().put("mUniqueId", id).put("mTotalUpgradeCost", cost).put("mRestoredTimes", restored).put("mAlive", false));
    }

    @Test
    public void theWalletKeepsItsCoinsAndATamperedCountResetsCoinsAndAdFree() {
        GameInventory wallet = GameInventory.load(activity);
        wallet.addCoins(150);
        // Spending 200 of 150 coins leaves 0, and a fresh load already reads the new count, so
        // each change is saved at once.
        wallet.spendCoins(200);
        assertEquals(0, GameInventory.load(activity).getCoins());
        wallet.addCoins(150);
        wallet.setHasPurchasedAdFree(true);
        assertEquals(150, GameInventory.load(activity).getCoins());
        // A count written straight into the "gameinventory" preferences, not through the wallet,
        // makes the next load reset coins to 0 and clear ad-free.
        activity.getSharedPreferences("gameinventory", Context.MODE_PRIVATE).edit().putInt("mNumCoins", 99999).commit();
        GameInventory tampered = GameInventory.load(activity);
        assertEquals(0, tampered.getCoins());
        assertFalse(tampered.getHasPurchasedAdFree());
    }

    /** A first day awards nothing; yesterday adds a day to the streak; an older date starts it again at one. */
    @Test
    public void theDailyBonusFollowsThePlayedDays() {
        SharedPreferences prefs = activity.getSharedPreferences("DailyPreferences", Context.MODE_PRIVATE);
        // With no stored date yet, the first check awards no bonus.
        DailyBonus.checkDailyBonus(activity);
        assertFalse(DailyBonus.hasBonus(activity));
        for (int daysAgo : new int[] {1, 3}) {
            Calendar then = Calendar.getInstance();
            then.add(Calendar.DAY_OF_YEAR, -daysAgo);
            // The stored date uses Calendar's YEAR, zero-based MONTH and DATE, with a three-day
            // streak and no pending bonus.
            prefs.edit().putInt("storedYear", then.get(Calendar.YEAR)).putInt("storedMonth", then.get(Calendar.MONTH))
                    .putInt("storedDay", then.get(Calendar.DATE)).putInt("bonusDays", 3).putBoolean("hasBonus", false).commit();
            DailyBonus.checkDailyBonus(activity);
            assertTrue(DailyBonus.hasBonus(activity));
            // Yesterday continues the streak (3 to 4); three days ago starts it over at 1.
            assertEquals(daysAgo == 1 ? 4 : 1, DailyBonus.getBonusDays(activity));
        }
        // After clearBonus, another check on the same day awards nothing.
        DailyBonus.clearBonus(activity);
        DailyBonus.checkDailyBonus(activity);
        assertFalse(DailyBonus.hasBonus(activity));
    }

    @Test
    public void cannonsRankByCostKeepFiveAndReplaceTheirOwnRecord() throws Exception {
        // insertSorted ranks by total upgrade cost, highest first: costs 100, 50 and 0 put id 3 at
        // index 1 and id 2 at index 2.
        CannonList list = new CannonList();
        list.insertSorted(cannon(1, 100, 0));
        list.insertSorted(cannon(2, 0, 0));
        list.insertSorted(cannon(3, 50, 0));
        assertEquals(3, list.size());
        assertEquals(3, list.getCannon(1).uniqueId);
        assertEquals(2, list.getCannon(2).uniqueId);
        list.insertSorted(cannon(4, 10, 0));
        list.insertSorted(cannon(5, 5, 0));
        list.insertSorted(cannon(6, 500, 0));
        // Six cannons are inserted but five are kept (500, 100, 50, 10, 5), so id 2, the cheapest
        // at 0, drops out.
        assertEquals(5, list.size());
        assertEquals(6, list.getCannon(0).uniqueId);
        assertFalse(list.containsId(2));
        Cannon again = cannon(3, 50, 1);
        // A cannon with an id already listed replaces that entry, here at rank 2 behind 500 and
        // 100.
        list.insertSorted(again);
        assertSame(again, list.getCannon(2));
    }

    /** 200 a restore before, plus a fifth of the upgrades (at most 2000), and never under 25. */
    @Test
    public void theRepairPriceGrowsWithRestoresAndUpgrades() throws Exception {
        // Worked: cost 0 with no restores gives 0, raised to 25; cost 500 with one restore gives
        // 200 + 100 = 300; cost 50000 gives a fifth of 10000, capped at 2000.
        assertEquals(25, (int) cannon(1, 0, 0).getRestoreValue());
        assertEquals(300, (int) cannon(1, 500, 1).getRestoreValue());
        assertEquals(2000, (int) cannon(1, 50000, 0).getRestoreValue());
    }
}
