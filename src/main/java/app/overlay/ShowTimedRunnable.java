/*
 * On the UI thread, shows the current overlay in the manager's container. If no overlay is set, it
 * is already shown, or show() refuses, the callback gets (false, true).
 */
package app.overlay;

class ShowTimedRunnable implements Runnable {

    final OverlayManager overlayManager;
    final double timedSeconds;
    final double minShowSeconds;
    final OverlayCallback callback;

    ShowTimedRunnable(OverlayManager mgr, double seconds, double minShow, OverlayCallback c) {
        overlayManager = mgr;
        timedSeconds = seconds;
        minShowSeconds = minShow;
        callback = c;
    }

    public void run() {
        if (overlayManager.currentView != null && !overlayManager.currentView.isShown() && overlayManager.currentView.show(timedSeconds, minShowSeconds, overlayManager.container, callback)) {
            return;
        }
        if (callback != null) {
            callback.onFinished(false, true);
        }
    }
}
