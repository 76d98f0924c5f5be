/*
 * Base for one game screen driven by GameEngine. On a switch, the engine calls setEngine, then
 * setupCollisionLayers, setupEngineParameters and initResources, stopping at the first false.
 * onRelease runs when the state is replaced or fails. Each frame calls onEarlyUpdate and
 * onLateUpdate around physics while the simulation runs, then onUpdate; the touch, attach and
 * detach hooks default to doing nothing.
 */
package app.engine;

import android.app.Activity;

public abstract class GameState {
   public Activity activity;
   public EngineConfig engine;

   public GameState(Activity activity) {
      this.activity = activity;
   }

   public void onTouchDown(float x, float y, int pointerId) {
   }

   public abstract void onEarlyUpdate(double deltaSeconds);

   public void onTouchMove(float x, float y, int pointerId) {
   }

   public abstract void onRelease(EngineConfig engine);

   public void onTouchUp(float x, float y, int pointerId) {
   }

   public abstract boolean initResources();

   public abstract void onDestroy();

   public abstract void onHide();

   public void onAttach() {
   }

   protected void setEngine(EngineConfig engine) {
      this.engine = engine;
   }

   public abstract boolean setupEngineParameters();

   public abstract void onLateUpdate(double deltaSeconds);

   public void onDetach() {
   }

   /**
    * Returning true makes BaseScreen.handleBack consume back while this state is on top.
    */
   public boolean isOverlay() {
      return false;
   }

   public abstract void onUpdate(double deltaSeconds);

   public abstract void onPause();

   public abstract boolean setupCollisionLayers();
}
