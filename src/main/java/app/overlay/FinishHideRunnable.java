/*
 * Runs on the UI thread after a delayed hide's wait. It starts the hide animation, and the exit
 * listener then finishes the removal. With no animation, it detaches the view and reports (false,
 * false) itself.
 */
package app.overlay;

class FinishHideRunnable implements Runnable {

    final DelayedHideRunnable delayed;

    FinishHideRunnable(DelayedHideRunnable delayed) {
        this.delayed = delayed;
    }

    public void run() {
        if (delayed.overlay.hideAnimation != null) {
            delayed.overlay.contentView.startAnimation(delayed.overlay.hideAnimation);
            return;
        }
        delayed.overlay.parent.removeView(delayed.overlay.contentView);
        if (delayed.overlay.callback != null) {
            delayed.overlay.callback.onFinished(false, false);
        }
        delayed.overlay.attached = false;
        delayed.overlay.parent = null;
        delayed.overlay.callback = null;
    }
}
