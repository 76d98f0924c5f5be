/*
 * Drives the app through Player commands and checks both the text each step printed and the
 * preferences and game objects behind it. The commands click by view id, tap and drag at screen
 * coordinates, step frames, press back or restart. Each test calls player.start and menu() to
 * reach the main menu. Tests about saved state either write preferences before start, or change
 * the game through game() and then restart so the values are read back from storage. Coins come
 * from game().eventBus.reportPurchase with a product id, which the store test shows is what
 * credits them.
 */
package se.braravo.ballblaster.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Test;

import level.progress.LevelInfo;
import se.braravo.ballblaster.R;

/** Jobs of the menus, settings, stats, store, daily bonus, cannons, persistence and ads, through the start. */
public class MenuJobsTest extends HostTest {
    /**
     * Opens the map, taps level 1's button at (150, 422), then starts it; some tests run only the
     * first four steps to stop at the next-game popup.
     */
    private static final String[] LEVEL_1 = {"click gameMainMenu_playButton", "frames 100", "tap 150 422",
            "frames 100", "click gameNextGame_startButton", "frames 30"};

    @Test
    public void settingsAreSavedAndReadBackClearCannonsEmptiesTheStoreAndTheConsentLinkAsks() throws Exception {
        // A saved cannon gives clearCannons something to empty; afterwards the stored JSON holds
        // an empty cannonArray.
        prefs("CannonMemory2").edit().putString("cannons", "{\"cannonArray\":[{\"mUniqueId\":7}]}").commit();
        player.start();
        menu();
        // menu() answered the consent form with button2, which stored the non-personalised status.
        assertEquals("NON_PERSONALIZED", prefs("adConsent").getString("status", null));
        run("click gameMainMenu_settingsButton", "click gameSettings_playSounds", "click gameSettings_playMusic",
                "click gameSettings_shootZoneEnabled", "click gameSettings_clearCannons");
        // Player.field reads a private field by reflection, here the sound player's enabled flag
        // after the toggle.
        assertEquals(false, Player.field(game().config.soundPlayer, "playEnabled"));
        assertEquals("{\"cannonArray\":[]}", prefs("CannonMemory2").getString("cannons", null));
        assertTrue(run("click gameSettings_euAdConsentLink").contains("button1: \"Personalised\""));
        run("click button1");
        assertEquals("PERSONALIZED", prefs("adConsent").getString("status", null));
        // Back, then a restart, so the settings shown next are read back from storage rather than
        // kept in memory.
        String again = run("back", "frames 30", "restart", "frames 150", "click gameMainMenu_settingsButton");
        // Once read back, sounds and shoot zone show unchecked and music checked.
        assertTrue(again.contains("gameSettings_playSounds: \"Sounds\" [button] [unchecked]"));
        assertTrue(again.contains("gameSettings_playMusic: \"Music\" [button] [checked]"));
        assertTrue(again.contains("gameSettings_shootZoneEnabled: \"Shoot zone\" [button] [unchecked]"));
    }

    @Test
    public void afterALevelTheStatsShowWhatItRecordedAndTheShotChart() throws Exception {
        player.start();
        menu();
        run(LEVEL_1);
        // The drag fires shots, so the stats show a shots-fired count other than 0.
        run("drag 300 700 700 700");
        // Resigning ends the level as lost; after 900 frames the results popup shows, along with
        // the fallback ad.
        String results = run("back", "click gamePaused_resignButton", "click gameResign_yes", "frames 900");
        assertTrue(results.contains("gameResults_exitButton"));
        assertTrue(results.contains("adfallback_promotionText"));
        String stats = run("click gameResults_exitButton", "frames 100", "back", "frames 100", "restart", "frames 150",
                "click gameMainMenu_statsButton", "frames 30");
        // After a restart, the stats count the one level played and none completed, since it was
        // resigned.
        assertTrue(stats.contains("gameStats_playedLevels: \"1\"\n"));
        assertTrue(stats.contains("gameStats_completedLevels: \"0\"\n"));
        assertFalse(stats.contains("gameStats_shotsFired: \"0\"\n"));
        // The accuracy chart view has a drawable, so the chart was drawn from the recorded shots.
        assertNotNull(((ImageView) player.activity().findViewById(R.id.gameStats_shotAccuracy)).getDrawable());
    }

    @Test
    public void helpAndAboutShowAndCloseTheLinksSendViewIntents() throws Exception {
        player.start();
        menu();
        assertTrue(run("click gameMainMenu_helpButton").contains("gameHelp_closeButton"));
        assertTrue(run("click gameHelp_closeButton", "frames 30", "click gameMainMenu_aboutButton").contains("gameAbout_closeButton"));
        assertFalse(run("click gameAbout_closeButton", "frames 30").contains("gameAbout_closeButton"));
        // Player prints each started intent, so the social buttons are seen as VIEW intents with
        // their addresses.
        assertTrue(run("click gameMainMenu_facebookButton").contains("intent: android.intent.action.VIEW https://www.facebook.com/examplepage\n"));
        assertTrue(run("click gameMainMenu_youtubeButton").contains("intent: android.intent.action.VIEW https://www.youtube.com/@examplechannel\n"));
    }

    @Test
    public void theDailyBonusShowsOnTheFirstStartOfADayAndCreditsWhatItSays() throws Exception {
        player.start();
        menu();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // A stored date of yesterday with a six-day streak makes the next start show the bonus
        // popup, offering 500 coins.
        prefs("DailyPreferences").edit().putInt("storedYear", yesterday.get(Calendar.YEAR))
                .putInt("storedMonth", yesterday.get(Calendar.MONTH)).putInt("storedDay", yesterday.get(Calendar.DATE)).putInt("bonusDays", 6).commit();
        String bonus = run("restart", "frames 150");
        assertTrue(bonus.contains("popup: DailyBonusPopup"));
        assertTrue(bonus.contains("gameDailyBonus_coins: \"+500 coins\""));
        run("click gameDailyBonus_collectButton", "frames 30");
        // Collecting puts the 500 in the wallet; a second start on the same day shows no popup.
        assertTrue(run("click gameMainMenu_chestButton").contains("You have 500 coins"));
        assertFalse(run("restart", "frames 150").contains("DailyBonusPopup"));
    }

    @Test
    public void theStoreBuysThroughBillingWhichGrantsOnlyAReportedPurchase() throws Exception {
        player.start();
        menu();
        // Buying an item and confirming with button1 credits nothing by itself; the wallet still
        // shows 0.
        run("click gameMainMenu_chestButton", "click gameStore_item", "click button1", "click gameStore_closeButton", "frames 30");
        assertTrue(run("click gameMainMenu_chestButton").contains("You have 0 coins"));
        // Each reported purchase credits its coins: two reports of 10000 give 20000.
        game().eventBus.reportPurchase("10000coins");
        game().eventBus.reportPurchase("10000coins");
        String offer = run("click gameStore_closeButton", "frames 30", "click gameMainMenu_chestButton", "click gameStore_item");
        assertTrue(offer.contains("You have 20000 coins"));
        // With coins in the wallet, the store item opens a special offer, and confirming it asks
        // to buy 2000 coins.
        assertTrue(offer.contains("alertTitle: \"Special offer\""));
        assertTrue(run("click button1").contains("message: \"Buy 2000coins?\""));
    }

    @Test
    public void theRestorePopupRepairsALostCannonForCoinsAndActivatesIt() throws Exception {
        // A cannon an earlier level lost (PlayTest loses them by play).
        prefs("CannonMemory2").edit().putString("cannons", "{\"cannonArray\":[{\"mUniqueId\":7,\"mAlive\":false}]}").commit();
        player.start();
        menu();
        run(LEVEL_1[0], LEVEL_1[1], LEVEL_1[2], LEVEL_1[3]);
        // Clicking the lost cannon in the popup's history opens the repair popup; its price of 25
        // is disabled while the wallet is empty.
        String broken = run("click gameNextGame_historyCannon1Layout");
        assertTrue(broken.contains("gameRestore_title: \"Repair this cannon?\""));
        assertTrue(broken.contains("gameRestore_purchaseButton: \"25\" [button, disabled]"));
        assertTrue(run("click gameRestore_buyCoinsCointainer").contains("popup: InventoryPopup"));
        game().eventBus.reportPurchase("2000coins");
        // After 2000 coins arrive and the store closes, the repair button is enabled.
        assertTrue(run("click gameStore_closeButton", "frames 30").contains("gameRestore_purchaseButton: \"25\" [button]"));
        String repaired = run("click gameRestore_purchaseButton");
        assertTrue(repaired.contains("gameRestore_title: \"Use this cannon?\""));
        // Repairing costs 25, leaving 2000 - 25 = 1975.
        assertTrue(repaired.contains("gameRestore_coinsAmount: \"1975\""));
        // The history layout's tag holds the cannon's id, which activating must save as
        // activeCannonId.
        int id = (Integer) player.activity().findViewById(R.id.gameNextGame_historyCannon1Layout).getTag();
        assertFalse(run("click gameRestore_activateButton", "frames 30").contains("RestorePopup"));
        assertEquals(id, prefs("CannonMemory2").getInt("activeCannonId", -1));
    }

    @Test
    public void coinsProgressAndTheMapPageSurviveARestart() throws Exception {
        player.start();
        game().eventBus.reportPurchase("5000coins");
        // Level 1 is completed and level 2 unlocked before the menu, so the restart must read this
        // progress back from the save.
        LevelInfo first = game().levelStore.getLevelAt(0);
        first.complete();
        game().levelStore.unlockFrom(first);
        menu();
        // Flips the map to its second page before restarting.
        run("click gameMainMenu_playButton", "frames 100", "tap 952 1641", "frames 30", "restart", "frames 150");
        assertTrue(run("click gameMainMenu_chestButton").contains("You have 5000 coins"));
        String map = run("click gameStore_closeButton", "frames 30", "click gameMainMenu_playButton", "frames 100");
        // After the restart the map opens on the second page, where level 1's button is absent.
        assertFalse(map.contains("LevelButton 150 422: \"1\""));
        // Flipping back shows level 2's button unlocked, with images.
        assertTrue(run("tap 128 1641", "frames 30").contains("LevelButton 410 422: \"2\" [button, images"));
    }

    /** No ad is served: the banners show the house ad, and the interstitial (due after an hour without one) the product list. */
    @Test
    public void theAdSlotsShowTheFallbackTheInterstitialGoesOnAndAdFreeStopsThem() throws Exception {
        player.start();
        menu();
        assertTrue(run("click gameMainMenu_playButton", "frames 100").contains("adfallback_promotionText"));
        // Reaches the current popup's ad loader through private fields of the activity and scene.
        Object loader = Player.field(Player.field(Player.field(player.activity(), "scene"), "popup"), "loader");
        Method tick = loader.getClass().getDeclaredMethod("tick", double.class);
        tick.setAccessible(true);
        // Advancing the loader's clock by 4000 makes the interstitial due at the next chance.
        tick.invoke(loader, 4000.0);
        assertTrue(run("tap 150 422", "frames 100", "click gameNextGame_startButton", "frames 30", "back").contains("adfallback_promotionText"));
        // Leaving the level shows the product list in place of an interstitial ad, and continuing
        // returns to the map.
        assertTrue(run("click gamePaused_goBackButton", "click gameResign_yes", "frames 60").contains("productList_continueButton"));
        assertTrue(run("click productList_continueButton", "frames 100").contains("state: LevelsScreen"));
        // Once ad-free is bought, the map no longer shows the fallback banner.
        game().eventBus.reportPurchase("adfree");
        assertFalse(run("back", "frames 100").contains("adfallback_promotionText"));
    }
}
