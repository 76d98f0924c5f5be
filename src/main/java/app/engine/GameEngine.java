/*
 * Runs the game loop over one shared EngineConfig that the constructor fills with every subsystem.
 * GameRenderer drives it each frame: updateFrame applies a pending state switch and a deferred
 * pause, smooths the frame time, dispatches the latest touch and steps the simulation, and
 * renderFrame then draws the background, scene layers and overlay UI. State changes are never
 * applied at once: setPendingState stores the state, and the next updateFrame releases the old
 * one, runs the new one's setup stages and reports the outcome to the StateListener. handleTouch
 * only records one touch action, which dispatchTouch consumes on the next frame, and resize maps
 * the surface into design units.
 */
package app.engine;

import android.app.Activity;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import app.game.entity.EntityManager;
import app.game.projectile.ProjectileManager;
import app.game.projectile.ProjectileRegistry;
import app.gl.util.ShaderHelper;
import app.media.SoundPlayer;
import app.media.VibratorHelper;
import app.overlay.input.TiltSensorListener;
import app.overlay.input.TouchManager;
import app.overlay.render.ListNode;
import app.overlay.render.OverlayView;
import app.physics.PhysicsEngine;
import app.render.blend.BlendStack;
import app.render.effects.AnimationSequenceMap;
import app.render.effects.ExplosionPool;
import app.render.scene.SceneGroup;
import app.render.thread.LooperController;
import app.scene.entity.SceneController;
import app.scene.entity.SceneRenderer;
import app.scene.entity.SpatialGrid;
import app.text.Font;
import app.texture.TextureManager;
import d.a.a.d.geometry.GeometryManager;
import d.a.a.d.particle.ParticleSystem;
import particle.gl.ParticleSystemManager;

public class GameEngine {
   private StateListener stateListener;
   /**
    * Shared with every subsystem and state; updateFrame and renderFrame read its fields each
    * frame.
    */
   public EngineConfig context = new EngineConfig();
   private ViewportListener viewportListener;
   private GameState currentState = null;
   private GameState pendingState = null;
   private boolean debug = false;
   private double frameTimeSum = 0.0D;
   private double maxFrameTime = 0.0D;
   private int frameCount = 0;
   private boolean rendering = true;
   private boolean running = true;
   private BlendStack clearHelper;
   private float touchX;
   private float touchY;
   private int pointerId;
   private int designWidth;
   private int designHeight;
   /**
    * Exponential moving average of frame time in seconds. It is reset to timing.defaultStep after
    * a state switch or an out-of-range frame.
    */
   private double smoothedFrameTime = 0.02D;
   /**
    * -1 when no pointer is active. dispatchTouch sets it on a press or move and clears it on a
    * release.
    */
   private int activePointerId = -1;
   /**
    * Only the most recent action survives until the next frame; e.g. a down followed by a move in
    * the same frame is dispatched as Moved only.
    */
   private GameEngine.TouchAction pendingTouch;
   private boolean pauseRequested;
   public final TimingConfig timing;
   private SceneRenderer sceneRenderer;
   private OverlayView uiRenderer;

   /**
    * Creation order follows the objects passed in: the registry before the projectile manager, the
    * projectile manager and particle system before the physics engine, and the font before its
    * text layer is handed to the spatial grid. The tilt listener exists only when tiltEnabled, and
    * later code null-checks it.
    */
   public GameEngine(Activity activity, ViewportListener listener, int soundStreams, boolean tiltEnabled, int baseWidth, int baseHeight) {
      this.pendingTouch = GameEngine.TouchAction.None;
      this.pauseRequested = false;
      this.timing = new TimingConfig();
      this.viewportListener = listener;
      this.designWidth = baseWidth;
      this.designHeight = baseHeight;
      this.context.sceneGroup = new SceneGroup();
      this.context.touchManager = new TouchManager(activity);
      this.context.soundPlayer = new SoundPlayer(activity);
      this.context.soundPlayer.initialize(soundStreams);
      this.context.vibratorHelper = new VibratorHelper(activity);
      this.context.vibratorHelper.initialize();
      this.context.geometryManager = new GeometryManager(activity, this.context);
      this.context.textureManager = new TextureManager(activity);
      this.context.shaderHelper = new ShaderHelper(activity);
      this.context.projectileRegistry = new ProjectileRegistry();
      this.context.projectileManager = new ProjectileManager(this.context.projectileRegistry, this.context.simulationSettings, this.context);
      this.context.particleSystem = new ParticleSystem(this.context.simulationSettings, this.context);
      this.context.physicsEngine = new PhysicsEngine(activity, this.context.simulationSettings, this.context.projectileManager, this.context.particleSystem);
      this.context.sceneController = new SceneController(activity, this.context);
      this.context.font = new Font(activity);
      this.context.explosionPool = new ExplosionPool(activity, this.context);
      this.context.looperController = new LooperController();
      this.context.animationSequences = new AnimationSequenceMap();
      this.context.entityManager = new EntityManager(this.context);
      this.context.particleSystemManager = new ParticleSystemManager(this.context);
      if(tiltEnabled) {
         this.context.tiltSensorListener = new TiltSensorListener(activity);
      }

      this.clearHelper = new BlendStack();
      this.context.listNode = new ListNode();
      this.context.spatialGrid = new SpatialGrid(this.context);
      this.sceneRenderer = new SceneRenderer(this.context.spatialGrid, this.context.projectileManager, this.clearHelper);
      this.uiRenderer = new OverlayView(this.context.listNode, this.context);
      this.context.ui = this.context.font.getTextLayer();
      this.context.spatialGrid.setBehavior(this.context.ui);
   }

   /**
    * The context is paused even when there is no current state. The state's onRelease runs before
    * the managers are reset, so it can still reach its own objects, and currentState ends up null.
    */
   private void releaseCurrentState() {
      this.context.pause();
      if(this.currentState != null) {
         this.currentState.onRelease(this.context);
         this.context.sceneController.reset();
         this.context.listNode.reset();
         this.context.geometryManager.clearPrivateGeometries();
         this.context.textureManager.deleteTextures();
         this.context.particleSystemManager.reset();
         this.context.sceneGroup.clear();
         this.context.particleSystem.clear();
         this.currentState = null;
      }

   }

   /**
    * Runs on the render thread after touchManager.swapBuffers reports true. While touch is
    * disabled, the pending action is neither dispatched nor cleared, so it is delivered once touch
    * is enabled again.
    */
   private void dispatchTouch() {
      if(this.context.renderState.touchEnabled) {
         // While one pointer is held, events from another pointer are ignored. The exception is a
         // release when touchManager has no touches left, which ends the held touch using the
         // latest pointer's id and coordinates.
         if(this.context.renderState.touchHeld && this.activePointerId >= 0 && this.activePointerId != this.pointerId) {
            if(this.pendingTouch == GameEngine.TouchAction.Released && this.activePointerId >= 0 && !this.context.touchManager.hasTouches()) {
               this.activePointerId = -1;
               this.context.listNode.onTouchUp(this.touchX, this.touchY, this.pointerId);
               if(this.currentState != null && this.context.renderState.forwardTouch) {
                  this.currentState.onTouchUp(this.touchX, this.touchY, this.pointerId);
               }
            }
         } else if(this.pendingTouch == GameEngine.TouchAction.Moved) {
            this.activePointerId = this.pointerId;
            this.context.listNode.onTouchDrag(this.touchX, this.touchY, this.activePointerId);
            if(this.currentState != null && this.context.renderState.forwardTouch) {
               this.currentState.onTouchMove(this.touchX, this.touchY, this.pointerId);
            }
         } else if(this.pendingTouch == GameEngine.TouchAction.Pressed) {
            this.activePointerId = this.pointerId;
            this.context.listNode.onTouchDown(this.touchX, this.touchY, this.activePointerId);
            if(this.currentState != null && this.context.renderState.forwardTouch) {
               this.currentState.onTouchDown(this.touchX, this.touchY, this.pointerId);
            }
         } else if(this.pendingTouch == GameEngine.TouchAction.Released) {
            this.activePointerId = -1;
            this.context.listNode.onTouchUp(this.touchX, this.touchY, this.pointerId);
            if(this.currentState != null && this.context.renderState.forwardTouch) {
               this.currentState.onTouchUp(this.touchX, this.touchY, this.pointerId);
            }
         }

         this.pendingTouch = GameEngine.TouchAction.None;
      }

   }

   /**
    * Applies renderState's clear colour, blending and face culling to GL; the actual glClear
    * happens in renderFrame. Runs at surface creation and whenever renderState.dirty is set.
    */
   private void clearScreen() {
      float[] clearColor = this.context.renderState.clearColor;
      GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
      this.clearHelper.enable(this.context.renderState.blendEnabled, this.context.renderState.blendFactors);
      if(this.context.renderState.cullFace) {
         GLES20.glEnable(GLES20.GL_CULL_FACE);
         GLES20.glCullFace(GLES20.GL_BACK);
      } else {
         GLES20.glDisable(GLES20.GL_CULL_FACE);
      }

   }

   /**
    * A state that fails setup or throws is released again and handed back through onStateFailed,
    * and the engine carries on with no current state. A null pending state counts as success and
    * just clears the screen state.
    */
   private void switchState() {
      // stays set unless the new state was installed (or there was none); then the state is released again
      boolean failed = true;

      // Setup stages run in this order and each must return true: collision layers; then physics
      // settings are applied and projectiles and particles are cleared; then engine parameters;
      // then resources.
      try {
         this.releaseCurrentState();
         this.currentState = this.pendingState;
         this.pendingState = null;
         if(this.currentState != null) {
            this.currentState.setEngine(this.context);
            if(this.currentState.setupCollisionLayers()) {
               this.context.physicsEngine.setSettings(this.context.simulationSettings);
               this.context.projectileManager.reset();
               this.context.particleSystem.clear();
               if(this.currentState.setupEngineParameters()) {
                  if(this.currentState.initResources()) {
                     GlErrorChecker.checkGlError("EngineGL::initialize state");
                     // The new state is simulated from its first frame on.
                     this.context.resume();
                     if(this.stateListener != null) {
                        this.stateListener.onStateLoaded(this.currentState);
                     }
                     failed = false;
                  } else {
                     Log.w("EngineGL", "Failed to initialize resources of new state");
                  }
               } else {
                  Log.w("EngineGL", "Failed to setup engine parameters of new state");
               }
            } else {
               Log.w("EngineGL", "Failed to setup collision layers of new state");
            }
         } else {
            failed = false;
         }
      } catch (Exception e) {
         // Exceptions, including GL errors thrown by checkGlError, fall through to the failure
         // path below; the stack trace is printed only in debug mode.
         if(this.debug) {
            e.printStackTrace();
         }
      }

      if(failed) {
         // releaseCurrentState calls onRelease on the failed state too, so a state must tolerate
         // onRelease after a partial setup.
         GameState failedState = this.currentState;
         this.releaseCurrentState();
         if(this.stateListener != null) {
            this.stateListener.onStateFailed(failedState);
         }
      }

      // Restarts the average from timing.defaultStep (0.02 s by default), so the new state does
      // not inherit the old state's smoothed step.
      this.smoothedFrameTime = this.timing.defaultStep;
   }

   public EngineConfig getContext() {
      return this.context;
   }

   /**
    * Per-frame order: pending state switch, deferred pause, timing, touch, simulation (early
    * update, physics, grid, pools, late update), then onUpdate and overlay scroll, which run even
    * when context.running is false.
    */
   protected void updateFrame(double frameTime) {
      if(this.pendingState != null) {
         this.switchState();
      }

      // A pause requested from another thread takes effect here on the render thread, after any
      // pending switch, so a state installed this frame is the one that receives onPause.
      if(this.pauseRequested) {
         this.pauseRequested = false;
         if(this.currentState != null) {
            this.currentState.onPause();
         }
      }

      if(this.running) {
         // Frame times are summed and the maximum is tracked. Once frameCount passes 120, the
         // totals are logged and reset; avg fps is 120 divided by the summed seconds.
         if(this.debug) {
            this.frameTimeSum += frameTime;
            if(frameTime > this.maxFrameTime) {
               this.maxFrameTime = frameTime;
            }

            ++this.frameCount;
            if(this.frameCount > 120) {
               Log.d("EngineGL",
                       "Time per 120 frames = " + this.frameTimeSum + ", per frame = " + this.frameTimeSum / 120.0D + ", max frame time = " +
                               this.maxFrameTime + ", avg fps = " + ((double) 60 * 2.0D) / this.frameTimeSum + " [Nodes = " +
                               this.context.spatialGrid.count() + "] Projectiles = " + this.context.projectileManager.getCount() + "]");
               this.frameTimeSum = 0.0D;
               this.maxFrameTime = 0.0D;
               this.frameCount = 0;
            }
         }

         double step;
         // Frames inside (0, timing.maxStep) feed the average; e.g. with factor 0.1, average 0.02
         // and a 0.05 s frame, the new average is 0.1 × 0.05 + 0.9 × 0.02 = 0.023. A zero delta,
         // or a stall of 0.2 s or more, falls back to defaultStep instead of producing one huge
         // step.
         if(frameTime > 0.0D && frameTime < this.timing.maxStep) {
            step = this.timing.smoothingFactor;
            this.smoothedFrameTime = step * frameTime + (1.0D - step) * this.smoothedFrameTime;
         } else {
            this.smoothedFrameTime = this.timing.defaultStep;
         }

         // From here on, step holds the smoothed seconds rather than the factor it held above, and
         // every subsystem below advances by this same value.
         step = this.smoothedFrameTime;
         if(this.context.touchManager.swapBuffers()) {
            this.dispatchTouch();
         }

         if(this.context.running) {
            // onEarlyUpdate sees positions before physics moves them and onLateUpdate sees them
            // afterwards, with explosions and particle systems recycled in between.
            if(this.currentState != null) {
               this.currentState.onEarlyUpdate(step);
            }

            this.context.physicsEngine.step(step);
            this.context.spatialGrid.update(step);
            this.context.explosionPool.releaseInactive();
            this.context.particleSystemManager.recycleAll();
            if(this.currentState != null) {
               this.currentState.onLateUpdate(step);
            }
         }

         if(this.currentState != null) {
            this.currentState.onUpdate(step);
         }

         this.context.listNode.scrollBy(step);
         this.context.entityManager.removeExpired();
      }
   }

   public void resize(int surfaceWidth, int surfaceHeight) {
      // the axis whose size is closer to the design size decides the scale
      float widthRatio = this.designWidth > surfaceWidth?(float)surfaceWidth / this.designWidth:(float)this.designWidth / surfaceWidth;
      float heightRatio = this.designHeight > surfaceHeight?(float)surfaceHeight / this.designHeight:(float)this.designHeight / surfaceHeight;
      float scale;
      // With design 1080 × 1920 on a 1080 × 2400 surface, the ratios are 1.0 and 0.8, so scale =
      // 1080 / 1080 = 1.0 and the logical screen is 1080 × 2400. On 720 × 1280 both ratios are
      // 0.667, the height branch takes the tie, scale = 1.5 and the screen is 1080 × 1920.
      if(widthRatio > heightRatio) {
         scale = (float)this.designWidth / (float)surfaceWidth;
      } else {
         scale = (float)this.designHeight / (float)surfaceHeight;
      }

      // referenceWidth and referenceHeight keep physical pixels, while screenWidth, screenHeight
      // and scaleFactor give the design-unit size used for touch and the overlay. The viewport
      // listener is told only after all five fields are set.
      this.context.referenceWidth = surfaceWidth;
      this.context.referenceHeight = surfaceHeight;
      this.context.screenWidth = (int)((float)surfaceWidth * scale);
      this.context.screenHeight = (int)((float)surfaceHeight * scale);
      this.context.scaleFactor = scale;
      this.viewportListener.onViewportChanged();
      if(this.uiRenderer != null) {
         this.uiRenderer.resize(this.context.screenWidth, this.context.screenHeight);
      }

   }

   /**
    * Runs on the UI thread; it only records the last action and coordinates, and the render thread
    * applies them in dispatchTouch. Coordinates are multiplied by context.scaleFactor into design units.
    */
   protected void handleTouch(MotionEvent event) {
      if(this.running) {
         this.context.touchManager.onTouchEvent(event, this.context.scaleFactor);
         if(this.context.renderState.touchEnabled) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // The pointer index bits name the pointer that changed on POINTER_DOWN and POINTER_UP.
            // For MOVE they are zero, so only the first pointer's coordinates are recorded.
            int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            this.touchX = event.getX(pointerIndex) * this.context.scaleFactor;
            this.touchY = event.getY(pointerIndex) * this.context.scaleFactor;
            this.pointerId = event.getPointerId(pointerIndex);
            // Actions not listed leave pendingTouch unchanged but still overwrite the coordinates
            // and pointer id read above.
            switch(action) {
            case MotionEvent.ACTION_DOWN:
               this.pendingTouch = GameEngine.TouchAction.Pressed;
               break;
            case MotionEvent.ACTION_UP:
               this.pendingTouch = GameEngine.TouchAction.Released;
               break;
            case MotionEvent.ACTION_MOVE:
               this.pendingTouch = GameEngine.TouchAction.Moved;
               break;
            // Cancel and outside are treated as a release, so a held pointer is not left active.
            case MotionEvent.ACTION_CANCEL:
               this.pendingTouch = GameEngine.TouchAction.Released;
               break;
            case MotionEvent.ACTION_OUTSIDE:
               this.pendingTouch = GameEngine.TouchAction.Released;
               break;
            case MotionEvent.ACTION_POINTER_DOWN:
               this.pendingTouch = GameEngine.TouchAction.Pressed;
               break;
            case MotionEvent.ACTION_POINTER_UP:
               this.pendingTouch = GameEngine.TouchAction.Released;
            }
         }
      }

   }

   public void setStateListener(StateListener listener) {
      this.stateListener = listener;
   }

   public void setDebug(boolean enabled) {
      this.debug = enabled;
   }

   protected void setPendingState(GameState state) {
      this.pendingState = state;
   }

   /**
    * Both helpers are null-checked because the tilt listener is optional. GameRenderer calls this
    * on resume and stopSubsystems on pause.
    */
   protected void startSubsystems() {
      if(this.context.looperController != null) {
         this.context.looperController.start();
      }

      if(this.context.tiltSensorListener != null) {
         this.context.tiltSensorListener.start();
      }

   }

   protected void stopSubsystems() {
      if(this.context.looperController != null) {
         this.context.looperController.stop();
      }

      if(this.context.tiltSensorListener != null) {
         this.context.tiltSensorListener.stop();
      }

   }

   /**
    * Only sets a flag; updateFrame consumes it on the next frame.
    */
   public void requestPause() {
      this.pauseRequested = true;
   }

   /**
    * Called from onSurfaceCreated. The clear state is reapplied, and textures, geometry, font and
    * background are rebuilt for the new GL context before the overlay renderer is initialised; a
    * leftover GL error makes the final check throw.
    */
   public void initSurface() {
      this.clearScreen();
      this.context.textureManager.reloadTextures();
      this.context.geometryManager.relinkAll();
      this.context.font.load();
      if(this.context.backgroundRenderer != null) {
         this.context.backgroundRenderer.reset();
      }

      if(this.uiRenderer != null) {
         this.uiRenderer.init();
      }

      GlErrorChecker.checkGlError("EngineGL::onSurfaecCreated");
   }

   /**
    * Each helper is released once and its field set to null, so repeat calls do nothing; the
    * looper controller is left to stopSubsystems.
    */
   public void releaseSurface() {
      if(this.context.soundPlayer != null) {
         this.context.soundPlayer.release();
         this.context.soundPlayer = null;
      }

      if(this.context.vibratorHelper != null) {
         this.context.vibratorHelper.stop();
         this.context.vibratorHelper = null;
      }

      if(this.context.tiltSensorListener != null) {
         this.context.tiltSensorListener.stop();
         this.context.tiltSensorListener = null;
      }

   }

   protected void renderFrame() {
      if(this.rendering) {
         // Throws if an earlier GL call left an error, before this frame draws anything.
         GlErrorChecker.checkGlError("EngineGL::render::start");
         if(this.context.renderState.dirty) {
            this.clearScreen();
            this.context.renderState.dirty = false;
         }

         if(this.context.renderState.depthTest) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glDepthFunc(GLES20.GL_LEQUAL);
         } else {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
         }

         // Both branches clear colour and depth. With a background, it is drawn with depth testing
         // off, which also leaves the depth buffer unwritten, so the background never hides scene
         // geometry.
         if(this.context.backgroundRenderer == null) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
         } else {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            if(this.context.renderState.depthTest) {
               GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            }

            this.context.backgroundRenderer.draw();
            if(this.context.renderState.depthTest) {
               GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            }
         }

         // Scene layers are drawn with depth testing as configured. It is then switched off for
         // the overlay UI and the second pass, and the check at the top of the next frame turns it
         // back on.
         this.sceneRenderer.renderLayers(this.context.layerCount, this.context.projectileLayer,
                 this.context.overlayLayer);
         if(this.context.renderState.depthTest) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
         }

         this.uiRenderer.render();
         this.sceneRenderer.renderLayersFrom(this.context.layerCount, this.context.projectileLayer,
                 this.context.overlayLayer);
         GlErrorChecker.checkGlError("EngineGL::renderer");
      }

   }

   /**
    * Called on the render thread from switchState; BaseScreen reposts failures to the UI thread.
    */
   public interface StateListener {
      void onStateLoaded(GameState state);

      void onStateFailed(GameState state);
   }

   /**
    * Called from resize after the context's size fields are updated.
    */
   public interface ViewportListener {
      void onViewportChanged();
   }

   /**
    * None means no action is waiting for dispatchTouch.
    */
   private static enum TouchAction {
      None,
      Moved,
      Pressed,
      Released;
   }
}
