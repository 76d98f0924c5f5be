/*
 * A game state that hosts a full-screen LevelsView and a banner ad slot. initResources builds the
 * view at the engine's screen size and adds it under listNode, and onRelease drops the reference.
 * The ad slot is created in onDestroy, and showAd and onHide act only once it exists.
 * setupEngineParameters sets an orthographic camera and render flags; the update, touch and pause
 * hooks are empty.
 */
package se.braravo.ballblaster.levels;

import android.app.Activity;
import android.widget.RelativeLayout;
import app.galdarix.AdManager;
import app.galdarix.AdSlot;
import app.galdarix.BaseAdUnit;
import app.engine.BaseScreen;
import app.engine.EngineConfig;
import app.engine.GameState;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;

public class LevelsScreen extends GameState {
    private GameContext game;
    private LevelSelectListener selectListener;

    private LevelsView levelsView;

    private BaseScreen host;
    private AdSlot ad;

    public LevelsScreen(Activity activity, BaseScreen host, LevelSelectListener selectListener, GameContext game) {
        super(activity);
        this.game = game;
        this.selectListener = selectListener;
        this.host = host;
    }

    private void showLevels() {
        // A new view is built on each initResources call and reads the stored page preferences
        // when it is constructed.
        levelsView = new LevelsView(game, selectListener, engine.screenWidth, engine.screenHeight);
        levelsView.setBounds(0, 0, engine.screenWidth, engine.screenHeight);
        engine.listNode.addChild(levelsView);
    }

    @Override
    public void onDestroy() {
        // Each call registers a new banner in the host layout's mainDialog_adInLevels container
        // and replaces the stored slot reference.
        ad = AdManager.getInstance().addAdSlot(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", BaseAdUnit.AdSize.Banner, (RelativeLayout) host.getRootLayout().findViewById(R.id.mainDialog_adInLevels));
    }

    @Override
    public boolean isOverlay() {
        // Querying this calls baseScreen.onExit as a side effect every time, and it always answers
        // true.
        game.baseScreen.onExit();
        return true;
    }

    @Override
    public boolean setupCollisionLayers() {
        engine.simulationSettings.resize(1);
        return true;
    }

    @Override
    public boolean setupEngineParameters() {
        engine.applyLoadingScreen(activity, "background_01");
        // The camera sits at z 200, the middle of the 0 to 400 depth range, and is turned 180
        // degrees about Y.
        engine.spatialGrid.camera.setOrtho(engine.screenWidth, engine.screenHeight, 0, 400);
        engine.spatialGrid.camera.translate(0, 0, 200);
        engine.spatialGrid.camera.rotate(0, 180, 0);
        game.config.setDepthWrite(true);
        game.config.setDither(false);
        game.config.setBlendEnabled(true);
        game.config.setDepthTest(true);
        game.config.setStencil(false);
        return true;
    }

    @Override
    public void onEarlyUpdate(double dt) {
    }

    @Override
    public void onTouchDown(float touchX, float touchY, int pointerId) {
    }

    @Override
    public void onTouchUp(float touchX, float touchY, int pointerId) {
    }

    @Override
    public void onTouchMove(float touchX, float touchY, int pointerId) {
    }

    @Override
    public void onUpdate(double dt) {
    }

    @Override
    public void onLateUpdate(double dt) {
    }

    @Override
    public boolean initResources() {
        showLevels();
        return true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRelease(EngineConfig cfg) {
        // Only the reference is cleared, and the next initResources builds a fresh view.
        levelsView = null;
    }

    @Override
    public void onHide() {
        if (ad != null) {
            // Hiding is skipped while no slot has been created.
            AdManager.getInstance().hideAdSlot(ad, true);
        }

    }

    /**
     * Does nothing before onDestroy creates the slot.
     */
    public void showAd() {
        if (ad != null) {
            AdManager.getInstance().showAdSlot(ad);
        }
    }
}
