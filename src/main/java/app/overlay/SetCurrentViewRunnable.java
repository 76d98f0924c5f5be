/*
 * On the UI thread, dismisses the previous overlay, which reports (false, false) if it was
 * attached, then installs the new one. The new one may be null.
 */
package app.overlay;

class SetCurrentViewRunnable implements Runnable {

    final OverlayManager overlayManager;
    final Overlay view;

    SetCurrentViewRunnable(OverlayManager outer, Overlay currentView) {
        overlayManager = outer;
        view = currentView;
    }

    public void run() {
        if (overlayManager.currentView != null && overlayManager.currentView != view) {
            overlayManager.currentView.dismiss();
        }
        overlayManager.currentView = view;
    }
}
