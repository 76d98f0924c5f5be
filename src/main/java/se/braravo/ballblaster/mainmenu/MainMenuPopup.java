/*
 * Builds the main menu popup from its layout and wires each button to a listener that holds this
 * popup and reads its package-visible fields: game for the sound player and input controller, and
 * the sub-popups to show. Play dismisses the menu with action 1. isCancelable shows the quit
 * confirmation, and a Yes there dismisses with action 2; these codes match the ones
 * MenuActionHandler checks. It also chooses the social page address that FacebookClickListener
 * opens.
 */
package se.braravo.ballblaster.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import app.popup.fade.BasePopup;
import app.popup.fade.PopupCallback;

import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;
import se.braravo.ballblaster.popup.AboutPopup;
import se.braravo.ballblaster.popup.ChestPopup;
import se.braravo.ballblaster.popup.InventoryPopup;
import se.braravo.ballblaster.popup.QuitPopup;
import se.braravo.ballblaster.popup.SettingsPopup;
import se.braravo.ballblaster.popup.StatsPopup;

public class MainMenuPopup extends BasePopup {
    /**
     * The listeners are created in field initializers, which run before the constructor body, so
     * each one already holds this popup when the buttons are wired.
     */
    private View.OnClickListener playListener = new PlayClickListener(this);
    private View.OnClickListener aboutListener = new AboutClickListener(this);
    private View.OnClickListener helpListener = new HelpClickListener(this);
    private View.OnClickListener statsListener = new StatsClickListener(this);
    private View.OnClickListener settingsListener = new SettingsClickListener(this);
    private View.OnClickListener chestListener = new ChestClickListener(this);
    /**
     * Passed with quitPopup to the input controller, so its onPopupDismissed receives the quit
     * answer.
     */
    private app.popup.cached.PopupCallback confirmListener = new ConfirmDialogListener(this);
    private View.OnClickListener facebookListener = new FacebookClickListener(this);
    private View.OnClickListener youtubeListener = new YoutubeClickListener(this);
    /**
     * These fields are package-visible because the click listeners read them directly.
     */
    StatsPopup statsPopup;
    InventoryPopup storePopup;
    private QuitPopup quitPopup;
    SettingsPopup settingsPopup;
    GameContext game;
    AboutPopup aboutPopup;
    ChestPopup helpPopup;

    public MainMenuPopup(Activity activity, PopupCallback actionHandler, GameContext game) {
        super(activity, actionHandler);

        this.game = game;

        // The buttons are looked up under getAnchor, so the layout must be inflated before they
        // are wired.
        inflateView(R.layout.popup_mainmenu, R.id.gameMainMenu_popup);
        setTouchOutsideCancels(false);

        ((TextView) getAnchor().findViewById(R.id.gameMainMenu_playButton)).setOnClickListener(playListener);
        ((TextView) getAnchor().findViewById(R.id.gameMainMenu_aboutButton)).setOnClickListener(aboutListener);
        ((TextView) getAnchor().findViewById(R.id.gameMainMenu_helpButton)).setOnClickListener(helpListener);
        ((TextView) getAnchor().findViewById(R.id.gameMainMenu_statsButton)).setOnClickListener(statsListener);
        ((TextView) getAnchor().findViewById(R.id.gameMainMenu_settingsButton)).setOnClickListener(settingsListener);
        ((TextView) getAnchor().findViewById(R.id.gameMainMenu_chestButton)).setOnClickListener(chestListener);

        // Popups opened from the menu buttons
        aboutPopup = new AboutPopup(activity);
        // helpPopup holds a ChestPopup and HelpClickListener shows it, while the chest button
        // shows storePopup.
        helpPopup = new ChestPopup(activity);
        statsPopup = new StatsPopup(activity, game);
        // Settings and inventory popups come from game.popups rather than being created
        // here, so game must be fully set up before this constructor runs.
        settingsPopup = (SettingsPopup) game.popups.getPopup(SettingsPopup.class, true);
        // quitPopup is the quit confirmation used by isCancelable.
        quitPopup = new QuitPopup(activity, game);
        storePopup = (InventoryPopup) game.popups.getPopup(InventoryPopup.class, true);

        ((TextView) getAnchor().findViewById(R.id.gameMainMenu_facebookButton)).setOnClickListener(facebookListener);
        ((TextView) getAnchor().findViewById(R.id.gameMainMenu_youtubeButton)).setOnClickListener(youtubeListener);
    }

    /**
     * Runs when the menu is asked to close; rather than closing it directly, it routes the
     * decision through quitPopup, and a Yes answer there dismisses the menu through
     * ConfirmDialogListener.
     */
    @Override
    protected boolean isCancelable() {
        // Ask for confirmation before leaving the menu
        if (!quitPopup.isShowing()) {
            // The confirmation is shown only while quitPopup is not showing; either way true
            // is returned.
            game.baseScreen.getInputController().show(quitPopup, confirmListener);
        }
        return true;
    }

    @Override
    protected void onBeforeShow() {
    }

    @Override
    protected void onShowStart() {
    }

    @Override
    protected void onPopupShown() {
    }

    @Override
    protected void onDismissStart() {
    }

    /**
     * Returns an app deep link when the package checked below is installed and the web address
     * otherwise; FacebookClickListener parses either one into a view intent.
     */
    public static String getFacebookUrl(Context context) {
        // Prefer the Facebook app when it is installed
        if (isPackageInstalled(context, "com.facebook.katana"))
            return "fb://page/100000000000000";

        // Backup web URL
        return "https://www.facebook.com/examplepage";
    }

    /**
     * Asks PackageManager for the package's info: a successful lookup means it is installed, and
     * NameNotFoundException falls through to false.
     */
    private static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
