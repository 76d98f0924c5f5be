/*
 * On the UI thread, asks the manager's current overlay to hide if it is shown. If there is no
 * overlay, it isn't shown, or hide() refuses, the callback gets (false, true).
 */
package app.overlay;

class HideWithCallbackRunnable implements Runnable {

    final OverlayManager overlayManager;
    final OverlayCallback callback;

    HideWithCallbackRunnable(OverlayManager mgr, OverlayCallback callback) {
        overlayManager = mgr;
        this.callback = callback;
    }

    public void run() {
        if (overlayManager.currentView != null && overlayManager.currentView.isShown() && overlayManager.currentView.hide(callback)) {
            return;
        }
        if (this.callback != null) {
            this.callback.onFinished(false, true);
        }
    }
}
