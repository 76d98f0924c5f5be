/*
 * On a background thread, sleeps for the timed show's remaining time (timedSeconds 5.0 after 1.2 s
 * elapsed sleeps 3800 ms), then posts DismissRunnable to the UI thread.
 */
package app.overlay;

class TimerRunnable implements Runnable {

    final EnterAnimationListener listener;
    final double elapsed;
    final long showStartTime;

    TimerRunnable(EnterAnimationListener listener, double elapsed) {
        this.listener = listener;
        this.elapsed = elapsed;
        // Taken at construction so DismissRunnable can tell whether the overlay was shown again
        // meanwhile.
        this.showStartTime = listener.overlay.showStartTime;
    }

    public void run() {
        try {
            Thread.sleep((long) ((listener.overlay.timedSeconds - elapsed) * 1000.0d));
        } catch (Exception e) {
        }
        listener.overlay.activity.runOnUiThread(new DismissRunnable(this));
    }
}
