/*
 * Runs one level as an engine state. setupEngineParameters and setupCollisionLayers configure
 * rendering and physics, and initResources builds the run state, particle factories, the XML
 * scene, cannon, walls and train, creating the HUD overlays only if that load succeeds. Each
 * frame, onEarlyUpdate turns touches into aiming and firing and drives the idle drag hint,
 * onUpdate refreshes the HUD and slides the hint, and onLateUpdate scrolls the cloud layers. One
 * ScreenBounds instance is shared by BallController, EntityFactory and Walls, while popups with
 * listener objects handle pausing, level end and the next-game screen.
 */
package se.braravo.ballblaster.controller;

import android.app.Activity;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import app.engine.Camera;
import app.engine.EngineConfig;
import app.engine.GameState;
import app.math.Vec2;
import app.overlay.input.TouchState;
import app.popup.cached.PopupCallback;
import app.render.blend.BlendFactors;
import app.scene.entity.Entity;
import app.scene.entity.EntityFactoryRegistry;
import app.scene.entity.SceneXmlParser;
import level.progress.LevelInfo;
import scene.effects.ParallaxFactory;
import scene.effects.ParallaxNode;
import se.braravo.ballblaster.core.GameContext;
import se.braravo.ballblaster.core.LevelGoal;
import se.braravo.ballblaster.core.LevelSettings;
import se.braravo.ballblaster.game.Cannon;
import se.braravo.ballblaster.game.EntityFactory;
import se.braravo.ballblaster.game.NullEntity;
import se.braravo.ballblaster.game.Walls;
import se.braravo.ballblaster.particles.BallBounceEffectFactory;
import se.braravo.ballblaster.particles.BrickEffectFactory;
import se.braravo.ballblaster.particles.BulletImpactEffectFactory;
import se.braravo.ballblaster.particles.BulletTrailEffectFactory;
import se.braravo.ballblaster.particles.ExplosionEffectFactory;
import se.braravo.ballblaster.particles.RocketBurnEffectFactory;
import se.braravo.ballblaster.particles.ShieldExplodeEffectFactory;
import se.braravo.ballblaster.particles.SmokeEffectFactory;
import se.braravo.ballblaster.particles.SparksEffectFactory;
import se.braravo.ballblaster.popup.InventoryPopup;
import se.braravo.ballblaster.popup.NextGamePopup;
import se.braravo.ballblaster.popup.PausedPopup;
import se.braravo.ballblaster.popup.ResultsPopup;

public class GameScene extends GameState {

    // =========================================================================
    // Public types
    // =========================================================================

    public enum GameResult {
        Exit,
        Replay,
        PlayNext
    }

    // =========================================================================
    // Dependencies
    // =========================================================================

    GameContext game;
    /**
     * Set by initObjects only after a successful initResources, and set to null by onRelease.
     */
    private GameHud hud;

    /** Updated on resource load. */
    private ScreenBounds layout;

    // =========================================================================
    // HUD overlays
    // =========================================================================

    PowerUpPanel inventoryPanel;

    /**
     * Shown after a stretch with no touch, then slid each frame by onUpdate while shown.
     */
    DragHint dragHint;
    private OverheatTimer limitText;

    // =========================================================================
    // Entities (managed by engine, referenced for per-frame access)
    // =========================================================================

    private ParallaxNode[] clouds = new ParallaxNode[0];
    /**
     * Stays null until initResources creates it; onEarlyUpdate does nothing while it is null.
     */
    Cannon cannon = null;

    // =========================================================================
    // Game state
    // =========================================================================

    BallStats gameState;

    // =========================================================================
    // Timers
    // =========================================================================

    private float cloudOffset = 0f;
    /**
     * True from initObjects until the player touches or the visible hint is hidden; while true,
     * onEarlyUpdate manages the hint.
     */
    private boolean hintPending = false;
    /**
     * Time without touch, in deltaTime units, before the hint shows; counted down only while the
     * hint is pending and not yet shown.
     */
    private double idleTime = 10;

    // =========================================================================
    // Tutorial / level state
    // =========================================================================

    InventoryPopup inventoryPopup;
    LevelInfo levelInfo;

    /**
     * Copy of the shoot-zone option; when false, any touch in the aiming band also fires.
     */
    private boolean controlsEnabled = true;

    // =========================================================================
    // Touch tracking
    // =========================================================================

    private TouchState contacts = null;

    // =========================================================================
    // Popups
    // =========================================================================

    private PausedPopup pausedPopup;
    /**
     * The popups are built in onDestroy and read by isOverlay, onUpdate and resume, so onDestroy
     * must have run before those.
     */
    ResultsPopup resultsPopup;
    private NextGamePopup nextGamePopup;

    // =========================================================================
    // Callbacks (assigned before resource loading)
    // =========================================================================

    private PopupCallback pauseMenuListener;
    /**
     * Each listener gets this scene in the constructor; resumeListener goes with the next-game
     * popup in resume, pauseMenuListener with the pause popup.
     */
    private PopupCallback resumeListener;
    PopupCallback exitListener;
    PopupCallback backListener;

    // =========================================================================
    // Sub-systems
    // =========================================================================

    private SceneLifecycle gameOverListener;
    /**
     * Shared by the BallController and the PowerUpPanel.
     */
    private PowerUpHandler powerUpHandler;
    BallController controller;

    // =========================================================================
    // State carried across scene lifecycle
    // =========================================================================
    /** Outcome of the current level. */
    GameResult result;

    // =========================================================================
    // Constructor
    // =========================================================================

    public GameScene(Activity activity, GameContext game) {
        super(activity);

        // Exit is the default outcome; setLevel sets it again for each new level.
        this.result = GameResult.Exit;
        this.pauseMenuListener = new PauseMenuListener(this);
        this.resumeListener = new RestartListener(this);
        this.gameOverListener = new GameOverListener(this);
        this.exitListener = new LevelEndListener(this);
        this.layout = new ScreenBounds();
        this.powerUpHandler = new PowerUpHandler(this);
        this.backListener = new CloseListener(this);

        this.game = game;
        // The controller gets the same ScreenBounds instance on which initResources later calls
        // updateForScreenSize.
        this.controller = new BallController(game, this.gameOverListener, this.powerUpHandler, this.layout);
    }

    // =========================================================================
    // UI construction — overlay objects and popups
    // =========================================================================

    private void initObjects() {
        // Reads gameState, so it runs only from initResources after the run state and scene exist.
        float w = engine.screenWidth;
        float h = engine.screenHeight;

        // 1. GameHud
        hud = new GameHud(game, gameState, gameOverListener, w, h);
        hud.setBounds(0f, 0f, w, h);
        engine.listNode.addChild(hud);

        // 2. PowerUpPanel
        inventoryPanel = new PowerUpPanel(activity, 0f, 0f, w, h, powerUpHandler, this.game, gameState);
        inventoryPanel.setBounds(0f, 0f, w, h);
        engine.listNode.addChild(inventoryPanel);

        // 3. Drag hint — label and arrows
        dragHint = new DragHint(game, w);
        dragHint.setBounds(0f, 0f, w, h);
        engine.listNode.addChild(dragHint);
        // Arms the hint: after 10 deltaTime units without a touch, onEarlyUpdate shows it.
        hintPending = true;
        idleTime = 10;

        // 4. OverheatTimer
        limitText = new OverheatTimer(activity, w);
        // onEarlyUpdate shows this whenever the cannon is not ready.
        engine.listNode.addChild(limitText);
    }

    // =========================================================================
    // Scene lifecycle — overrides
    // =========================================================================

    @Override
    public void onDestroy() {
        // Builds the popups used by isOverlay, onUpdate and resume; the inventory popup is fetched
        // through game.popups rather than built here.
        pausedPopup = new PausedPopup(activity, game);
        resultsPopup = new ResultsPopup(activity, game);

        nextGamePopup = new NextGamePopup(activity, game);

        inventoryPopup = (InventoryPopup)game.popups.getPopup(InventoryPopup.class, true);
    }

    // =========================================================================
    // Main loop — overrides
    // =========================================================================

    @Override
    public void onLateUpdate(double deltaTime) {

        // Cloud parallax background
        if (cloudOffset < 800) {
            // The offset grows by 50 per deltaTime unit and is capped at 800, e.g. 790 plus 0.5 ×
            // 50 gives 815, clamped to 800; after that the outer check skips this block every
            // frame.
            cloudOffset = (float) (cloudOffset + deltaTime * 50); // Move clouds slowly in the background
            if (cloudOffset > 800) cloudOffset = 800;
            // clouds is null after onRelease, hence the check.
            if (clouds != null) {
                for (int i = 0; i < clouds.length; i++) {
                    if (clouds[i] != null) clouds[i].setScrollSpeed(cloudOffset, 0);
                }
            }
        }
    }

    @Override
    public void onRelease(EngineConfig c) {
        // Drops the overlays, entities and run state; the popups, controller and listeners are
        // kept.
        hud = null;
        inventoryPanel = null;
        dragHint = null;
        limitText = null;
        clouds = null;
        cannon = null;
        gameState = null;
    }

    // =========================================================================
    // Level configuration
    // =========================================================================

    /**
     * Set level data before the scene starts loading.
     */
    public void setLevel(LevelInfo levelInfo) {
        // Must come before initResources, which reads the goal, settings and level file from
        // levelInfo.
        this.levelInfo = levelInfo;
        this.result = GameResult.Exit;
    }

    @Override
    public void onEarlyUpdate(double deltaTime) {
        // Nothing runs until initResources has created a cannon.
        if (cannon != null) {
            controller.update(deltaTime);
            // When time is up or the run is dead, touch handling is skipped, so the stop calls
            // below halt aiming and firing.
            boolean levelOver = controller.isTimeUp();
            float touchX, touchY, worldX, worldY;
            int index, touchCount = 0;
            Vec2 point;
            boolean shotflag = false;
            boolean aimed = false;
            Camera camera;
            if (!levelOver && gameState.isAlive()) {
                // Aim and fire at touched location
                contacts = engine.touchManager.snapshot(contacts);
                if (contacts != null) {
                    touchCount = contacts.getReadCount();
                    if (touchCount > 0) {
                        for (index = 0; index < touchCount; index++) {
                            point = contacts.getPoint(index);
                            touchX = point.x;
                            touchY = point.y;
                            // Screen bands: y between 250 and 1520 fires, between 250 and 1750
                            // aims; a touch at y 1600 aims, and fires only when controlsEnabled is
                            // false.
                            if (touchY > 250 && touchY < 1520) {
                                // Touch in the firing area
                                shotflag = true;
                            }
                            if (touchY > 250 && touchY < 1750) {
                                // Example: camera at (0, 0) with halfWidth 540 and halfHeight 960
                                // maps a touch at (100, 300) to world (-440, 660).
                                camera = game.config.spatialGrid.camera; // Control scene camera
                                worldX = touchX + (camera.position.values[0] - camera.halfWidth); // Transform to world coordinates (from any camera scroll position)
                                worldY = -touchY + camera.halfHeight + camera.position.values[1]; // Screen Y is inverted in world coordinates

                                cannon.aimAt(worldX, worldY);
                                aimed = true;
                                // shotflag is not reset per touch, so once any touch sets it,
                                // later touches in the same frame also call startFiring.
                                shotflag = !controlsEnabled | shotflag;
                            }

                            // Fire while touching
                            if (shotflag) {
                                // A finished run no longer fires, and clearing the flag lets
                                // stopFiring run below.
                                if (!gameState.isFinished()) {
                                    cannon.startFiring();
                                }
                                else {
                                    shotflag = false;
                                }
                            }
                        }
                    }

                    // Dragging of crosshair hint
                    if (hintPending) {
                        // Hint handling happens only while touches are read, so not once time is
                        // up or the run is dead.
                        if (!dragHint.shown) {
                            if (touchCount <= 0) {
                                // Counts down only on frames with no touch; a touch before the
                                // hint appears cancels hinting for this run.
                                idleTime -= deltaTime;
                                if (idleTime < 0) {
                                    if (!gameState.isFinished()) dragHint.show();
                                }
                            }
                            else {
                                hintPending = false; // Player already touched, no hint needed
                            }
                        }
                        else {
                            // A visible hint is hidden by the first touch or when the run
                            // finishes, and is not shown again.
                            if (touchCount > 0 || gameState.isFinished()) {
                                dragHint.hide(); // Hide drag hint
                                hintPending = false; // Fire off no more hinting
                            }
                        }
                    }
                }
            }

            // No touch in the aiming area
            if (!aimed) {
                // Runs on every frame the cannon exists, including frames where touch handling was
                // skipped.
                cannon.stopAiming();
            }

            if (!shotflag) {
                cannon.stopFiring();
            }

            // limitText is visible exactly while the cannon reports it is not ready.
            if (cannon.isReady()) {
                limitText.hide();
            }
            else{
                limitText.show();
            }
        }
    }

    // =========================================================================
    // Popup management
    // =========================================================================

    @Override
    public boolean isOverlay() {
        // Acts only when none of the four popups is showing, and then returns true; with any popup
        // showing it returns false and changes nothing. An unfinished run is paused behind the
        // pause popup, while a finished run is marked over on the controller.
        if (!pausedPopup.isShowing() && !resultsPopup.isShowing() && !nextGamePopup.isShowing()
                && !inventoryPopup.isShowing()) {

            // On pause, stop game
            if (!gameState.isFinished()) {
                game.config.pause();

                // Show menu
                game.baseScreen.getInputController().show(pausedPopup, pauseMenuListener);
            }
            else {
                controller.markLevelOver();
            }
            return true;
        }
        return false;
    }

    // =========================================================================
    // Input + per-frame update
    // =========================================================================

    @Override
    public void onUpdate(double deltaTime) {
        // While the pause popup shows, HUD refresh, hint sliding and the overheat timer all stop.
        if (pausedPopup.isShowing()) return;

        hud.refresh();
        inventoryPanel.refresh();

        // Slide drag hint
        if (dragHint.shown && engine.isRunning()) {
            // Also requires the engine to be running, so a paused engine freezes the hint where it
            // is.
            dragHint.slide(deltaTime);
        }

        limitText.update(deltaTime);
    }

    // =========================================================================
    // Engine setup — overrides
    // =========================================================================

    @Override
    public boolean initResources() {
        // Refresh layout bounds from current drawable buffer size
        layout.updateForScreenSize(engine.screenWidth, engine.screenHeight);

        // Cache user option for this level
        controlsEnabled = game.settings.getShootZoneEnabled();

        // Initialise runtime state
        gameState = new BallStats(
                (LevelGoal) levelInfo.getStartHook(),
                (LevelSettings) levelInfo.getEventHook(),
                game.cannonStore.generateId());
        // configure receives the same LevelSettings object that the run state was built with.
        controller.configure(gameState, (LevelSettings) levelInfo.getEventHook());

        // Particles used to represent physical entities/effects visually.
        engine.particleSystemManager.register(new BrickEffectFactory(engine, 70), 10);
        engine.particleSystemManager.register(new BulletImpactEffectFactory(engine, 25), 50);
        engine.particleSystemManager.register(new ShieldExplodeEffectFactory(engine, 250), 15);
        engine.particleSystemManager.register(new BallBounceEffectFactory(engine, 25), 20);
        engine.particleSystemManager.register(new RocketBurnEffectFactory(engine, 200), 5);
        engine.particleSystemManager.register(new ExplosionEffectFactory(engine, 200), 5);
        engine.particleSystemManager.register(new SmokeEffectFactory(engine, 200), 1);
        engine.particleSystemManager.register(new SparksEffectFactory(engine, 30), 5);

        engine.particleSystemManager.register(new BulletTrailEffectFactory(engine, 200), 100);

        // Load level XML model scene.
        boolean error = false;
        // Any exception while opening, parsing or building entities sets error, so the method
        // returns false and no HUD objects are made.
        try {
            String xmlFile = levelInfo.getLevelFile();
            // A level with no file falls back to this asset path.
            if (xmlFile == null)
                xmlFile = "levels/level_001.xml";

            // Entity factory creates named entities during scene load.
            EntityFactoryRegistry registry = new EntityFactoryRegistry(engine);
            // EntityFactory gets the same controller and ScreenBounds instance as the rest of the
            // scene.
            registry.register(new EntityFactory(controller, layout));

            SceneXmlParser parser = new SceneXmlParser(engine);
            parser.addEntityHandler(new ParallaxFactory(0, "parallaxtexture.vert", "parallaxtexture.frag")); // Handler register for parallax nodes
            parser.addElementHandler(new LevelPropertiesLoader());

            InputStream input= activity.getAssets().open(xmlFile);
            boolean parsed = parser.parse(input);
            input.close();
            if (parsed) {
                // Scroll limits.
                engine.bounds.set(layout.scrollMinX, layout.scrollMinY, layout.scrollMinZ, layout.scrollMaxX, layout.scrollMaxY, layout.scrollMaxZ);
                engine.bounds.setDirty(true);

                // Init parallax nodes.
                Entity[] nodes = engine.spatialGrid.findByClass(ParallaxNode.class);
                // A null result leaves clouds empty, so the loops over it do nothing.
                if (nodes != null) {
                    clouds = new ParallaxNode[nodes.length];
                    for (int i = 0; i < nodes.length; i++) clouds[i] = (ParallaxNode)nodes[i];
                }
                else {
                    clouds = new ParallaxNode[0];
                }

                // Cannon created by entity factory.
                cannon = (Cannon)registry.create("Cannon");
                // The cannon is raised to layout.cannonY and added only if the factory produced
                // one; setPaddle receives the result either way, null included.
                if (cannon != null) {
                    cannon.translate(0, layout.cannonY, 0);
                    cannon.setStats(gameState.multipliers);
                    engine.sceneController.addEntity(cannon);
                }

                controller.setPaddle(cannon);

                Walls walls = new Walls(layout);
                engine.sceneController.addEntity(walls);

                // Reset parallax offsets.
                cloudOffset = 0;
                // Reset to 0 so onLateUpdate starts the cloud scroll over, up to its 800 cap.
                for (int i = 0; i < clouds.length; i++) clouds[i].setScrollSpeed(cloudOffset, 0);

                // Train entity
                NullEntity train = (NullEntity)registry.create("Train");
                // The train, like the cannon, is added only if created, placed at layout.trainY.
                if (train != null) {
                    train.translate(0, layout.trainY, 0);
                    engine.sceneController.addEntity(train);
                }
            }
            else {
                error = true;
            }
        } catch (Exception e) {
            error = true;
        }

        // Prepare HUD
        if (!error) {
            // HUD objects exist only after a successful load; on failure they stay null.
            initObjects();
        }

        return (!error);
    }

    @Override
    public void onPause() {
        // Re-reads the shoot-zone option, so a change made while paused takes effect in
        // onEarlyUpdate.
        controlsEnabled = game.settings.getShootZoneEnabled();
    }

    @Override
    public void onHide() {
        // Basic: no hide behavior for gameplay scene.
    }

    @Override
    public boolean setupCollisionLayers() {
        // Sized to six before any pair is marked; the pair calls below use indices 0 to 4.
        engine.simulationSettings.resize(6);
        game.config.simulationSettings.markPair(0, 1, false);
        game.config.simulationSettings.markPair(1, 2, false);
        game.config.simulationSettings.markPair(0, 3, false);
        game.config.simulationSettings.setGroupCount(1);

        game.config.simulationSettings.setPairEnabled(0, 1, true);
        game.config.simulationSettings.setPairEnabled(0, 4, true);
        engine.simulationSettings.islandsEnabled = true;
        engine.simulationSettings.gravityEnabled = true;
        engine.simulationSettings.solverEnabled = true;
        engine.simulationSettings.collisionsEnabled = true;
        engine.simulationSettings.rotationEnabled = true;
        engine.simulationSettings.setGravity(0f, 500f, 0);

        engine.simulationSettings.fixedTimestep = false;

        return true;
    }

    @Override
    public boolean setupEngineParameters() {
        engine.applyLoadingScreen(activity, null);

        // Twelve layers, so the indices 6 to 11 used below are in range; buckets 6, 8 and 10 use
        // source-alpha with a ONE destination factor, which adds colour onto what is drawn behind.
        engine.setLayerCount(true, 12);
        engine.setProjectileLayer(7);
        engine.spatialGrid.setBucketBlendFactors(6, new BlendFactors(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
        engine.spatialGrid.setBucketBlendFactors(8, new BlendFactors(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
        engine.setOverlayLayer(11);
        engine.spatialGrid.setBucketBlendFactors(10, new BlendFactors(GL10.GL_SRC_ALPHA, GL10.GL_ONE));

        engine.spatialGrid.camera.setOrtho(engine.screenWidth, engine.screenHeight, 0f, 400);
        engine.spatialGrid.camera.translate(0f, 0f, 200f);
        engine.spatialGrid.camera.rotate(0f, 180, 0f);

        game.config.setDepthWrite(true);
        game.config.setDither(false);
        game.config.setBlend(true, new BlendFactors(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA)); //Blending on
        game.config.setDepthTest(true);
        game.config.setStencil(false);

        return true;
    }

    /** Returns the outcome of the level. */
    public GameResult getResult() { return result; }

    public void resume() {
        // restore becomes true only when a stored cannon exists and is alive; otherwise the
        // current run is written to the store as the active cannon.
        boolean restore = false;

        // If you had a saved cannon, then make sure you restore that state
        int currentIndex = game.cannonStore.getActiveCannonId();
        // A negative index means there is no saved cannon; a saved cannon that is not alive is
        // ignored and the fresh cannon is saved as the active one.
        if (currentIndex >= 0) {
            // The full name is needed because the game entity Cannon is imported under the same
            // simple name.
            se.braravo.ballblaster.core.Cannon currentCannon = game.cannonStore.getCannon(currentIndex);
            if (currentCannon != null && currentCannon.getAlive()) {
                currentCannon.applyToGame(gameState);
                restore = true;
            }
        }
        if (!restore) game.cannonStore.updateFromGame(activity, gameState, true, false);

        // Show next game popup
        nextGamePopup.showNextGame(levelInfo, gameState);

        // inventoryPanel is null before initObjects and after onRelease, hence the check.
        if (inventoryPanel != null) {
            inventoryPanel.updateLabels();
            inventoryPanel.refresh();
        }
        // Refreshes the cannon sprite after a stored cannon's state may have been applied to
        // gameState.
        if (cannon != null) cannon.updateSprite();
        // The level waits behind the popup; resumeListener resumes it when the popup closes.
        game.config.pause();
        game.baseScreen.getInputController().show(nextGamePopup, resumeListener);
    }
}
