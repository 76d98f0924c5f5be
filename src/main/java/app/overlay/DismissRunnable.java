package app.overlay;

class DismissRunnable implements Runnable {

    final TimerRunnable timer;

    DismissRunnable(TimerRunnable timer) {
        this.timer = timer;
    }

    /**
     * Timer expiry reports a completed show, then lets the subclass dismiss the overlay. A timer
     * left from an earlier show of the overlay does nothing.
     */
    public void run() {
        if (timer.showStartTime != timer.listener.overlay.showStartTime) return;
        if (timer.listener.overlay.callback != null) {
            timer.listener.overlay.callback.onFinished(true, false);
        }
        timer.listener.overlay.onDismissed();
    }
}
