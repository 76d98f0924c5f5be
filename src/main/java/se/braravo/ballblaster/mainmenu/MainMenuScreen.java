package se.braravo.ballblaster.mainmenu;

import android.app.Activity;
import android.widget.RelativeLayout;

import app.galdarix.AdManager;
import app.galdarix.AdSlot;
import app.galdarix.BaseAdUnit;
import app.engine.BaseScreen;
import app.engine.EngineConfig;
import app.engine.GameState;
import app.popup.fade.PopupLayer;
import app.popup.fade.PopupCallback;

import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;
import se.braravo.ballblaster.popup.DailyBonusPopup;

/**
 * Screen that shows the game menu options.
 */
public class MainMenuScreen extends GameState {
    /**
     * Created in onDestroy (the hook StateStartTask runs after construction), so it is null
     * before then and read with null checks.
     */
    AdSlot adBanner;
    /**
     * Read by MenuActionHandler to show the daily bonus.
     */
    DailyBonusPopup dailyBonusPopup;
    GameContext game;
    /**
     * Initialized before the constructor body, so it holds this screen before game or callback are
     * assigned.
     */
    private PopupCallback actionHandler = new MenuActionHandler(this);
    private BaseScreen host;
    private MainMenuPopup popup;
    MenuCallback callback;

    public MainMenuScreen(Activity activity, BaseScreen host, MenuCallback callback, GameContext game) {
        super(activity);

        this.game = game;
        // Assigned again here, after the super constructor.
        this.activity = activity;
        this.host = host;
        this.callback = callback;
    }

    /**
     * Creates the menu popup, the ad banner and the daily bonus popup.
     */
    @Override
    public void onDestroy() {
        // The popup needs game, so this hook must follow the constructor.
        popup = new MainMenuPopup(activity, actionHandler, game);

        // Add the advertisement slot in the menu
        adBanner = AdManager.getInstance().addAdSlot(activity,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", BaseAdUnit.AdSize.Banner, (RelativeLayout) host.getRootLayout().findViewById(R.id.mainDialog_adInMenu));

        // Extra reward (daily rewards)
        dailyBonusPopup = new DailyBonusPopup(activity, game);
    }

    /***
     * Initializes the game data.
     *
     * @return always true
     */
    @Override
    public boolean initResources() {
        // Show the game background picture
        engine.applyLoadingScreen(activity, "background_01");
        return true;
    }

    @Override
    public boolean setupEngineParameters() {
        return true;
    }

    @Override
    public boolean setupCollisionLayers() {
        // Overlay layer 1 is handed to the engine config.
        engine.setOverlayLayer(1);

        return true;
    }

    public void onHidden() {
    }

    @Override
    public void onHide() {
        if (adBanner != null) {
            // The second argument's meaning is defined by AdManager.
            AdManager.getInstance().hideAdSlot(adBanner, true);
        }
    }

    public void onPause() {
    }

    @Override
    public void onEarlyUpdate(double timeDelta) {
    }

    @Override
    public void onUpdate(double timeDelta) {
    }

    @Override
    public void onLateUpdate(double timeDelta) {
    }

    @Override
    public void onRelease(EngineConfig engine) {
    }

    /**
     * Shows the menu only when it is not already showing and a popup layer exists, so repeated
     * calls do not stack it.
     */
    public void showPopup() {
        if (!popup.isShowing()) {
            PopupLayer popups = host.getPopupLayer();
            if (popups != null)
                popups.show(popup);
        }
    }
}
