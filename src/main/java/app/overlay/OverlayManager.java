/*
 * Owns the container and at most one current overlay. Each show, hide or switch request is posted
 * to the UI thread, so these requests change overlay state only there, in posting order.
 * isShowing() reads the flag directly on the caller's thread.
 */
package app.overlay;

import android.app.Activity;
import android.widget.RelativeLayout;

public class OverlayManager {

    private Activity activity;
    RelativeLayout container;
    Overlay currentView;

    public OverlayManager(Activity a, RelativeLayout c) {
        currentView = null;
        activity = a;
        container = c;
    }

    public void showTimed(double timedSeconds, double minShow, OverlayCallback callback) {
        activity.runOnUiThread(new ShowTimedRunnable(this, timedSeconds, minShow, callback));
    }

    public void hide(OverlayCallback callback) {
        activity.runOnUiThread(new HideWithCallbackRunnable(this, callback));
    }

    /**
     * Only this comparison runs on the caller's thread. The switch, and the dismissal of the
     * previous overlay, happen later in SetCurrentViewRunnable.
     */
    public void setCurrentView(Overlay view) {
        if (currentView != view) {
            activity.runOnUiThread(new SetCurrentViewRunnable(this, view));
        }
    }

    public boolean isShowing() {
        if (currentView != null) {
            return currentView.isShown();
        }
        return false;
    }

}
