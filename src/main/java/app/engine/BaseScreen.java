/*
 * Holds a stack of GameState objects and sits between the activity and GameEngine. attachEngine
 * registers the screen as the engine's state listener. Stack changes (push, swap, pop, detach and
 * failure handling) are posted to the UI thread as tasks rather than done in place, so topState
 * may not yet reflect a call made from another thread. Overlay calls go to the OverlayManager when
 * one exists, and handleBack runs a fixed chain of handlers. The started flag makes onEnter run
 * once and gates onResume and onPause.
 */
package app.engine;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import app.overlay.Overlay;
import app.overlay.OverlayCallback;
import app.overlay.OverlayManager;
import app.popup.cached.InputController;
import app.popup.fade.PopupLayer;

import java.util.Vector;

public abstract class BaseScreen implements GameEngine.StateListener {
   private boolean started;
   public Activity activity;
   protected GameEngine engine;
   private RelativeLayout rootLayout;
   private PopupLayer popupLayer;
   private InputController inputController;
   /**
    * The top of the stack is the last element; topState returns null when the stack is empty.
    */
   Vector<GameState> stateStack = new Vector<>();
   private OverlayManager hostListener;

   public BaseScreen(Activity activity, OverlayManager hostListener, RelativeLayout rootLayout) {
      this.started = false;
      this.activity = activity;
      this.hostListener = hostListener;
      this.rootLayout = rootLayout;
   }

   public PopupLayer getPopupLayer() {
      return this.popupLayer;
   }

   public final void showOverlay(double showTime, double delay, OverlayCallback callback) {
      if(this.hostListener != null) {
         this.hostListener.showTimed(showTime, delay, callback);
      } else if(callback != null) {
         callback.onFinished(false, true);
      }

   }

   /**
    * Must be called before stop, which calls engine.requestPause. It also routes the engine's load
    * and failure callbacks to this screen.
    */
   public void attachEngine(GameEngine engine) {
      this.engine = engine;
      this.engine.setStateListener(this);
   }

   /**
    * Same fallback as showOverlay: without a host listener the callback completes immediately with
    * (false, true).
    */
   protected final void hideOverlay(OverlayCallback callback) {
      if(this.hostListener != null) {
         this.hostListener.hide(callback);
      } else if(callback != null) {
         callback.onFinished(false, true);
      }

   }

   public final void setOverlay(Overlay overlay) {
      if(this.hostListener != null) {
         this.hostListener.setCurrentView(overlay);
      }

   }

   public void setPopupLayer(PopupLayer layer) {
      this.popupLayer = layer;
   }

   public void setInputController(InputController controller) {
      this.inputController = controller;
   }

   public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

   public RelativeLayout getRootLayout() {
      return this.rootLayout;
   }

   @Override
   public final void onStateFailed(GameState state) {
      // GameEngine reports failures from its render thread during updateFrame, so the handling is
      // posted to the UI thread.
      this.activity.runOnUiThread(new SceneFailTask(this, state));
   }

   public InputController getInputController() {
      return this.inputController;
   }

   public abstract void onStateError(GameState state);

   public final GameState topState() {
      return this.stateStack != null && this.stateStack.size() > 0?this.stateStack.get(this.stateStack.size() - 1):null;
   }

   public final void pushState(GameState state) {
      this.activity.runOnUiThread(new ScenePushTask(this, state));
   }

   public final void swapState(GameState state) {
      this.activity.runOnUiThread(new SceneReplaceTask(this, state));
   }

   public abstract boolean hasBackHandler();

   /**
    * Handlers are tried in order, and the first that applies consumes the press: a showing
    * overlay, the input controller's top item, the popup layer's top item, an overlay state on top
    * of the stack (which swallows back), the subclass handler, and finally a pop of the top state.
    * false means nothing took the press and the stack is empty. hostListener must be non-null
    * here.
    */
   public final boolean handleBack() {
      if(this.hostListener.isShowing()) {
         return true;
      }
      if(this.inputController != null && this.inputController.dismissTop()) {
         return true;
      }
      if(this.popupLayer != null && this.popupLayer.dismissTop()) {
         return true;
      }
      if(this.stateStack.size() > 0 && this.stateStack.lastElement().isOverlay()) {
         return true;
      }
      if(this.hasBackHandler()) {
         return true;
      }
      if(this.stateStack.size() > 0) {
         this.popState();
         return true;
      }
      return false;
   }

   protected abstract void onStop();

   public abstract void onEnter();

   /**
    * Before enter has run nothing is re-attached. After that, the top state's onAttach is called
    * directly on the calling thread, unlike onPause, which posts its detach.
    */
   public void onResume() {
      if(this.started) {
         if(this.stateStack.size() > 0) {
            this.stateStack.get(this.stateStack.size() - 1).onAttach();
         }
      }

   }

   public abstract void onExit();

   public final void popState() {
      this.activity.runOnUiThread(new SceneBackTask(this));
   }

   public void onPause() {
      if(this.started) {
         if(this.stateStack.size() > 0) {
            this.activity.runOnUiThread(new SceneDetachTask(this));
         }

      }
   }

   /**
    * The pause is only requested; the current state's onPause runs at the start of the engine's
    * next updateFrame.
    */
   public void stop() {
      this.engine.requestPause();
      this.onStop();
   }

   /**
    * started guards against a second onEnter.
    */
   public final void enter() {
      if(!this.started) {
         this.started = true;
         this.onEnter();
      }

   }
}
