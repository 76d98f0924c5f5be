/*
 * Android activity that hosts the game engine and builds the shared GameContext. onCreate loads
 * the inventory, starts the ad manager with ads on unless ad-free was bought, and puts the store
 * manager, settings, stats, billing helper, level manager and cannon store into one context. The
 * engine then asks for the config, layout ids and binding, and createScene hands it a
 * GameController as the root screen. As the inventory listener, the activity pauses or resumes ads
 * when the ad-free flag flips. The lifecycle overrides tear ads down and save level progress.
 */
package se.braravo.ballblaster;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.galdarix.AdManager;
import lib.game.engine.billing.BillingHelper;
import app.engine.BaseScreen;
import app.engine.Binding;
import app.engine.EngineActivity;
import app.engine.EngineConfig;
import app.engine.ScreenConfig;
import level.progress.LevelManager;
import app.physics.SimulationSettings;
import se.braravo.ballblaster.core.CannonStore;
import se.braravo.ballblaster.core.GameContext;
import se.braravo.ballblaster.core.GoalParser;
import se.braravo.ballblaster.core.LevelSettingsParser;
import se.braravo.ballblaster.core.PlayerStats;
import se.braravo.ballblaster.core.ProfileFactory;
import se.braravo.ballblaster.core.Settings;
import se.braravo.ballblaster.inventory.GameInventory;

public class BallBlasterActivity extends EngineActivity implements GameInventory.InventoryListener {
    private GameContext game;
    private ScreenConfig screenConfig = new ScreenConfig();
    private StoreManager billing;

    /**
     * Sets a 1080 by 1920 design resolution and seven sound streams before the engine reads the
     * config through getConfig.
     */
    public BallBlasterActivity() {
        screenConfig.soundStreams = 7;
        screenConfig.tiltEnabled = false;
        screenConfig.debug = false;
        
        screenConfig.designWidth = 1080;
        screenConfig.designHeight = 1920;

    }

    @Override
    public void onUpgradeStep(int version, int newVersion) {
    }

    /**
     * Acts only on a real change: ad-free turning on pauses ads, turning off resumes them, and the
     * same value twice does nothing.
     */
    @Override
    public void onAdFreeChanged(boolean wereEnabled, boolean enabled) {
        if (wereEnabled != enabled) {
            if (enabled)
                AdManager.getInstance().pause();
            else
                AdManager.getInstance().resume();
        }
    }

    @Override
    protected void setupScene(EngineConfig engineConfig, BaseScreen baseScreen) {
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Short-circuits to false while the helper is missing or not ready, so results reach
        // handleResult only once it can take them.
        return game.eventBus != null &&
                game.eventBus.isReady() &&
                game.eventBus.handleResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachScene(EngineConfig engineConfig, BaseScreen baseScreen) {
        SimulationSettings.debugMode = true;
    }

    @Override
    protected BaseScreen createScene() {
        // game engine needs a root, let it be the controller
        return new GameController(this,
                (RelativeLayout) findViewById(R.id.splashParent),
                (RelativeLayout) findViewById(R.id.mainView),
                game);
    }

    @Override
    protected int getFirstViewId() {
        return R.id.dialogParent;
    }

    @Override
    protected ScreenConfig getConfig() {
        return screenConfig;
    }

    @Override
    protected Binding getBinding() {
        return game;
    }

    @Override
    protected int getGlViewId() {
        return R.id.gameView;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ballblaster;
    }

    @Override
    protected int getSecondViewId() {
        return R.id.popupParent;
    }

    @Override
    protected void initEngine() {
        AdManager.getInstance().startTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inventory is loaded first because both the ad setup and the store manager read from
        // it.
        GameInventory store = GameInventory.load(this);
        store.setListener(this);
        // Ads start enabled exactly when the ad-free purchase is absent; later changes arrive
        // through onAdFreeChanged.
        AdManager.getInstance().init(this,
                "YOUR_ADMOB_APP_ID",
                "YOUR_ADMOB_PUBLISHER_ID",
                !store.getHasPurchasedAdFree(), false, null);

        billing = new StoreManager(store);
        Settings settings = Settings.load(this, "ballblaster_settings");
        PlayerStats stats = PlayerStats.load(this, "ballblaster_stats");

        // The store manager is the helper's callback, so purchases and restores flow back into the
        // inventory.
        BillingHelper eventBus = new BillingHelper(this, "(Ball Blaster)", billing);
        LevelManager levels = LevelManager.create(this, "levels.xml", "BallBlasterData",
                new ProfileFactory(), new GoalParser(), new LevelSettingsParser());
        // With no levels, the user gets a log warning and a centred long toast before finish is
        // called.
        if (levels == null) {
            Log.w("Game","Levels could not be loaded.");
            Toast toast = Toast.makeText(this,"Levels could not be loaded.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            this.finish();
        }

        CannonStore cannonStore = CannonStore.load(this);
        game = new GameContext(this, store, settings, stats, eventBus, levels, cannonStore);
        // The billing helper starts disabled once the context is built.
        game.eventBus.setEnabled(false);

    }

    @Override
    protected void onDestroy()
    {
        AdManager.getInstance().stop();

        if (game.eventBus != null)
            game.eventBus.dispose();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Each time the activity pauses, the ad manager is destroyed and level progress is written
        // out.
        AdManager.getInstance().destroy();

        game.levelStore.saveProgress(this);
    }
}
