package se.braravo.ballblaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.braravo.android.utils.views.ProgressBar;

/**
 * Inflates each layout the game names, as the game does (inflate(id, null), then the anchor), and
 * looks each id up with the class the code casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static View find(View root, int id, Class<?> type) {
        View v = root.findViewById(id);
        assertTrue(type.getSimpleName() + " " + id, type.isInstance(v));
        return v;
    }

    private ViewGroup anchor(int layout, int anchorId) {
        View container = LayoutInflater.from(activity).inflate(layout, null);
        return (ViewGroup) find(container, anchorId, ViewGroup.class);
    }

    private static void find(View root, Class<?> type, int... ids) {
        for (int id : ids) find(root, id, type);
    }

    @Test
    public void everyLayoutHoldsTheViewsTheCodeFinds() {
        activity.setContentView(R.layout.activity_ballblaster);
        View main = find(activity.getWindow().getDecorView(), R.id.mainView, RelativeLayout.class);
        find(activity.getWindow().getDecorView(), RelativeLayout.class, R.id.gameView, R.id.dialogParent, R.id.popupParent, R.id.splashParent);
        find(main, RelativeLayout.class, R.id.mainDialog_adInMenu, R.id.mainDialog_adInLevels);

        for (int splash : new int[] { R.layout.logosplash, R.layout.loadingsplash, R.layout.leavingsplash, R.layout.emptysplash })
            assertTrue(LayoutInflater.from(activity).inflate(splash, null) instanceof RelativeLayout);

        find(anchor(R.layout.popup_mainmenu, R.id.gameMainMenu_popup), TextView.class, R.id.gameMainMenu_playButton,
                R.id.gameMainMenu_aboutButton, R.id.gameMainMenu_helpButton, R.id.gameMainMenu_statsButton,
                R.id.gameMainMenu_settingsButton, R.id.gameMainMenu_chestButton, R.id.gameMainMenu_facebookButton,
                R.id.gameMainMenu_youtubeButton);

        ViewGroup settings = anchor(R.layout.popup_settings, R.id.gameSettings_popup);
        find(settings, CheckBox.class, R.id.gameSettings_playSounds, R.id.gameSettings_playMusic, R.id.gameSettings_shootZoneEnabled);
        find(settings, TextView.class, R.id.gameSettings_euAdConsentLink, R.id.gameSettings_clearCannons);

        ViewGroup stats = anchor(R.layout.popup_stats, R.id.gameStats_popup);
        find(stats, R.id.gameStats_shotAccuracy, ImageView.class);
        find(stats, TextView.class, R.id.gameStats_playedLevels, R.id.gameStats_completedLevels, R.id.gameStats_coinsCollected,
                R.id.gameStats_ballsDestroyed, R.id.gameStats_balloonsDestroyed, R.id.gameStats_powerUpsCollected,
                R.id.gameStats_shotsFired, R.id.gameStats_missilesLaunched, R.id.gameStats_ballHits);

        find(anchor(R.layout.popup_quit, R.id.gameQuit_popup), TextView.class, R.id.gameQuit_yes, R.id.gameQuit_no);
        find(anchor(R.layout.popup_resign, R.id.gameResign_popup), TextView.class, R.id.gameResign_yes, R.id.gameResign_no);

        ViewGroup paused = anchor(R.layout.popup_paused, R.id.gamePaused_popup);
        View buttons = find(paused, R.id.gamePaused_buttonContainer, LinearLayout.class);
        for (int id : new int[] { R.id.gamePaused_goBackButton, R.id.gamePaused_settingsButton, R.id.gamePaused_resignButton, R.id.gamePaused_continueButton })
            assertSame(buttons, find(paused, id, TextView.class).getParent());
        find(paused, R.id.gamePaused_ad, RelativeLayout.class);

        ViewGroup next = anchor(R.layout.popup_nextgame, R.id.gameNextGame_popup);
        find(next, TextView.class, R.id.gameNextGame_goal1, R.id.gameNextGame_goal2, R.id.gameNextGame_goal3, R.id.gameNextGame_goal4,
                R.id.gameNextGame_goal5, R.id.gameNextGame_goal6, R.id.gameNextGame_goal7, R.id.gameNextGame_levelTitle,
                R.id.gameNextGame_startButton, R.id.gameNextGame_historyCannon1Picture, R.id.gameNextGame_historyCannon2Picture,
                R.id.gameNextGame_historyCannon3Picture, R.id.presentCannon_picture, R.id.presentCannon_strengthNumber,
                R.id.presentCannon_gunSpeedNumber, R.id.presentCannon_bulletSpeedNumber, R.id.presentCannon_coolingNumber,
                R.id.presentCannon_dualBarrelsPicture, R.id.presentCannon_missilesPicture);
        find(next, LinearLayout.class, R.id.gameNextGame_goal1Container, R.id.gameNextGame_goal2Container,
                R.id.gameNextGame_goal3Container, R.id.gameNextGame_goal4Container, R.id.gameNextGame_goal5Container,
                R.id.gameNextGame_goal6Container, R.id.gameNextGame_goal7Container, R.id.gameNextGame_historyCannon1Layout,
                R.id.gameNextGame_historyCannon2Layout, R.id.gameNextGame_historyCannon3Layout);
        find(next, ProgressBar.class, R.id.gameNextGame_historyCannon1Progress, R.id.gameNextGame_historyCannon2Progress,
                R.id.gameNextGame_historyCannon3Progress, R.id.presentCannon_pictureProgress, R.id.presentCannon_strengthPictureProgress,
                R.id.presentCannon_gunSpeedPictureProgress, R.id.presentCannon_bulletSpeedPictureProgress,
                R.id.presentCannon_coolingPictureProgress);

        ViewGroup restore = anchor(R.layout.popup_restore, R.id.gameRestore_popup);
        find(restore, TextView.class, R.id.gameRestore_purchaseButton, R.id.gameRestore_activateButton, R.id.gameResults_closeButton,
                R.id.gameRestore_powerValue, R.id.gameRestore_cannonSpeedValue, R.id.gameRestore_bulletSpeedValue,
                R.id.gameRestore_coolingValue, R.id.gameRestore_coinsAmount, R.id.gameRestore_title);
        find(restore, View.class, R.id.gameRestore_buyCoinsCointainer, R.id.gameRestore_powerContainer,
                R.id.gameRestore_cannonSpeedContainer, R.id.gameRestore_bulletSpeedContainer, R.id.gameRestore_coolingContainer,
                R.id.gameRestore_dualBarrelsContainer, R.id.gameRestore_rocketsContainer);
    }

    /** The strings and arrays take the arguments the popups pass; ResultsPopup picks from non-empty arrays. */
    @Test
    public void stringsTakeTheArgumentsTheCodePasses() {
        assertEquals("Misses: 87% · Health: 50%", String.format(activity.getString(R.string.game_results_accuracy), 87, 50));
        assertEquals("You win 15x!", String.format(activity.getString(R.string.game_results_multiplier), 15));
        String[] colours = activity.getResources().getStringArray(R.array.game_nextgame_collectColors);
        assertEquals(4, colours.length);
        for (String c : colours) assertTrue(String.format(c, 12).contains("12"));
        for (int id : new int[] { R.array.game_results_slot_loss, R.array.game_results_status_completed, R.array.game_results_status_gameover })
            assertTrue(activity.getResources().getStringArray(id).length > 0);
    }
}
