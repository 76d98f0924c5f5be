/*
 * On a background thread, waits out the rest of the minimum show time (2.0 s minimum after 0.5 s
 * elapsed sleeps 1500 ms), then posts FinishHideRunnable to the UI thread.
 */
package app.overlay;

class DelayedHideRunnable implements Runnable {

    final Overlay overlay;
    final double elapsed;

    DelayedHideRunnable(Overlay outer, double elapsed) {
        overlay = outer;
        this.elapsed = elapsed;
    }

    public void run() {
        try {
            Thread.sleep((long) ((overlay.minShowSeconds - elapsed) * 1000.0d));
        } catch (Exception e) {
        }
        overlay.activity.runOnUiThread(new FinishHideRunnable(this));
    }
}
