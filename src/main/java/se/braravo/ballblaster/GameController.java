/*
 * Root engine screen that owns the game's states and the overlays shown between them. onEnter
 * shows a logo, and a background StateSetupTask then builds the splash screens and states and
 * swaps in ResourceLoadState; once that state loads, onStateLoaded swaps to the menu. Choosing
 * play on the menu pushes the level map, and choosing a level pushes the game scene, each behind a
 * splash overlay. On exit, onExit shows an overlay whose callback either pops the state or, for
 * the game scene, routes its result through handleGameResult. The package's callback classes read
 * and write the screen fields, currentLevel and popup directly.
 */
package se.braravo.ballblaster;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;

import app.galdarix.AdCallback;
import app.galdarix.InterstitialSlot;
import app.engine.BaseScreen;
import app.engine.GameState;
import level.progress.LevelInfo;
import app.overlay.OverlayCallback;
import app.overlay.OverlayManager;
import se.braravo.ballblaster.controller.GameScene;
import se.braravo.ballblaster.core.GameContext;
import se.braravo.ballblaster.levels.LevelSelectListener;
import se.braravo.ballblaster.levels.LevelsScreen;
import se.braravo.ballblaster.mainmenu.MainMenuScreen;
import se.braravo.ballblaster.mainmenu.MenuCallback;
import se.braravo.ballblaster.i.EmptySplashScreen;
import se.braravo.ballblaster.i.LeavingSplashScreen;
import se.braravo.ballblaster.i.LoadingSplashScreen;
import se.braravo.ballblaster.i.LogoSplashScreen;

public class GameController extends BaseScreen {

    MainMenuScreen menuState = null;
    LevelsScreen mapState = null;
    GameScene levelState = null;
    LoadingSplashScreen loadingSplash;
    LeavingSplashScreen leavingSplash;
    EmptySplashScreen emptySplash;
    /**
     * Interstitial slot set by AdLoadTask on the UI thread; it stays null until then, which
     * handleGameResult checks before showing it.
     */
    InterstitialSlot popup;
    GameContext game;
    /**
     * Level the game scene plays next; null means go back to the previous state.
     */
    LevelInfo currentLevel = null;
    /**
     * These callbacks are built once and shared by every menu, map and ad event.
     */
    private AdCallback adClosedListener = new GameRestartListener(this);
    private MenuCallback playListener =  new LevelLoadCallback(this);
    private LevelSelectListener levelSelectListener = new LevelLoadListener(this);

    public GameController(Activity activity, RelativeLayout splashParent,
                          RelativeLayout gameParent, GameContext game) {
        super(activity, new OverlayManager(activity, splashParent), gameParent);
        this.game = game;
    }

    /**
     * Replay keeps currentLevel, PlayNext moves to the next level, and any other result clears it.
     * For example, a PlayNext whose next level is locked sets currentLevel to null, so the result
     * pops back instead of starting a level.
     */
    void handleGameResult(GameScene.GameResult result) {
        boolean isListenerRegistered = false;
        if (result != GameScene.GameResult.Replay)
        {
            if (result == GameScene.GameResult.PlayNext)
            {
                currentLevel = game.levelStore.getNextLevel(currentLevel);
                if (currentLevel != null && currentLevel.isLocked())
                    currentLevel = null;
            } else {
                currentLevel = null;
            }
        }

        // While an interstitial is ready, it is shown and the result waits until its callback fires.
        // Otherwise it is applied at once.
        if (popup != null && popup.isReady()) {
            isListenerRegistered = true;
            popup.show(adClosedListener);
        }
        
        if (!isListenerRegistered)
            showLevelResult();
    }

    /**
     * Returns null for any other type. Each created state also gets a StateStartTask posted to the
     * UI thread.
     */
    public GameState createState(Class<? extends GameState> type) {
        GameState ret = null;

        if (type == MainMenuScreen.class)
            ret = new MainMenuScreen(activity, this, playListener, game);
        else if (type == GameScene.class)
            ret = new GameScene(activity, game);
        else if (type == ResourceLoadState.class)
            ret = new ResourceLoadState(activity);
        else if (type == LevelsScreen.class)
            ret = new LevelsScreen(activity, this, levelSelectListener, game);

        if (ret != null)
            activity.runOnUiThread(new StateStartTask(this, ret));

        return ret;
    }

    /**
     * The level is set again before the push so a replay or next level starts from it; null pops
     * instead.
     */
    final void showLevelResult() {
        if (currentLevel == null)
            popState();
        else {
            levelState.setLevel(currentLevel);
            pushState(levelState);
        }
    }

    @Override
    public void onStateLoaded(GameState state) {
        OverlayCallback callback = null;

        // Each loaded screen gets its own callback for when the overlay is hidden.
        // ResourceLoadState instead swaps straight to menuState without hiding an overlay, and any
        // other state returns with nothing done.
        if (state == levelState)
            callback = new LevelStateCallback(this);
        else if (state == menuState)
            callback = new GameStateCallback(this);
        else if (state == mapState)
            callback = new MapStateCallback(this);
        else {
            if (state instanceof ResourceLoadState)
                this.swapState(menuState);
            return;
        }

        this.hideOverlay(callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean hasBackHandler() {
        return false;
    }

    /**
     * Picks a load-error toast by the failing state and posts it to the UI thread, where Toasts
     * must be shown.
     */
    @Override
    public void onStateError(GameState state) {
        Log.w("BallBlaster", "Failed to initialize state.");
        if (state == levelState)
            activity.runOnUiThread(new LevelErrorToast(this));
        else if (state == mapState)
            activity.runOnUiThread(new MapErrorToast(this));
        else
            activity.runOnUiThread(new StateErrorToast(this));
    }

    @Override
    protected void onStop() {
        // Reapplies the player's sound setting to the sound player.
        game.config.soundPlayer.setPlayEnabled(game.settings.getPlaySounds());
    }

    @Override
    public void onEnter() {
        // show logo here!
        try {
            // Pauses the calling thread for 200 milliseconds before the logo; any exception from
            // the sleep is swallowed.
            Thread.currentThread().sleep(200);
        }catch(Exception ex) {}

        try {
            setOverlay(new LogoSplashScreen(activity));
            // When the logo overlay ends, ThreadStartCallback starts state setup; any exception
            // here is swallowed.
            showOverlay(0, 2, new ThreadStartCallback(this));

        } catch (Exception ex) {
        }
    }

    /**
     * Any state other than the menu exits immediately through emptySplash. The menu exits
     * through leavingSplash with a 0.25 duration.
     */
    @Override
    public void onExit() {
        double duration = 0;
        OverlayCallback replayCallback = null;
        // The top state is told it is hiding before the exit overlay starts.
        if (topState() != null)
            topState().onHide();

        if (topState() != menuState) {
            setOverlay(emptySplash);
            replayCallback = new ReplayCallback(this);
        } else {
            setOverlay(leavingSplash);
            duration = 0.25;
            replayCallback = new GameOverCallback(this);
        }

        showOverlay(duration, 0, replayCallback);
    }
}
