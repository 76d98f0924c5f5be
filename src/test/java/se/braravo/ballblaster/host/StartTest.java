package se.braravo.ballblaster.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.galdarix.AdManager;
import se.braravo.ballblaster.BallBlasterActivity;

/**
 * Jobs of the start: the first start's screens, the change log after an upgrade, a result that comes
 * back before the first resume, Back and the quit popup.
 */
public class StartTest extends HostTest {
    /**
     * Taken when the test instance is made, so the zone a test sets is undone after it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aFirstStartInTheEuShowsTheConsentNoticeThenTheLogoThenTheMainMenu() throws Exception {
        // A Paris zone makes this start count as in the EU.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        player.start();
        assertTrue(run("frames 5").contains("consent_OkButton: \"OK\" [button]"));
        assertTrue(run("click consent_OkButton").contains("overlay: LogoSplashScreen"));
        String menu = run("frames 150");
        assertTrue(menu.contains("state: MainMenuScreen\npopup: MainMenuPopup"));
        assertTrue(menu.contains("gameMainMenu_playButton: \"Play\" [button]"));
        // The menu's background has a vertex and a fragment shader (the GL makes none of an unknown type).
        Object background = Player.field(game().config, "backgroundRenderer");
        assertNotEquals(Player.field(background, "vertexShader"), Player.field(background, "fragmentShader"));
        // With no choice stored, the menu asks for ad consent; the banner waits for the answer.
        assertTrue(menu.contains("alertTitle: \"Ads\"") && !menu.contains("adfallback_promotionText"));
        // button1 is the dialog's positive button, here the personalised choice.
        run("click button1");
        assertEquals("PERSONALIZED", prefs("adConsent").getString("status", null));
        assertEquals(false, Player.field(Player.field(AdManager.getInstance(), "requestFactory"), "nonPersonalized"));
        // Once accepted, the consent notice does not come back after a restart.
        assertFalse(run("restart", "frames 5").contains("consent_OkButton"));
        String again = run("frames 150");
        assertTrue(again.contains("adfallback_promotionText") && !again.contains("alertTitle"));
    }

    @Test
    public void aRestartAfterAVersionUpgradeShowsTheChangeLogFirst() throws Exception {
        player.start();
        menu();
        // The version the earlier install left behind.
        prefs("VERSION_INFORMATION").edit().putString("VersionName", "0.9").putInt("VersionCode", 0).commit();
        String log = run("restart", "frames 5");
        assertTrue(log.contains("Version 1.0 (2024-05-01)"));
        assertTrue(log.contains("Daily bonus and coin store"));
        assertTrue(run("click changeLog_OkButton", "frames 150").contains("popup: MainMenuPopup"));
    }

    @Test
    public void aResultForARecreatedActivityBeforeItResumesIsPassedOn() throws Exception {
        player.start();
        // Created and started but never resumed, so the result arrives before the first resume.
        BallBlasterActivity recreated = Robolectric.buildActivity(BallBlasterActivity.class).create().start().get();
        shadowOf(recreated).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(recreated.isFinishing());
    }

    @Test
    public void backOnTheMainMenuAsksToQuitNoStaysYesLeaves() throws Exception {
        player.start();
        menu();
        assertTrue(run("back").contains("popup: QuitPopup"));
        String stay = run("click gameQuit_no", "frames 30");
        assertFalse(stay.contains("QuitPopup"));
        assertTrue(stay.contains("popup: MainMenuPopup"));
        // Back opens the quit popup again before yes is clicked.
        run("back", "click gameQuit_yes");
        assertTrue(run("frames 60").contains("activity: finished"));
    }
}
