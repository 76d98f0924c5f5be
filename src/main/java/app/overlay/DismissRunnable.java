package app.overlay;

class DismissRunnable implements Runnable {

    final TimerRunnable timer;

    DismissRunnable(TimerRunnable timer) {
        this.timer = timer;
    }

    /**
     * Timer expiry reports a completed show, then lets the subclass dismiss the overlay.
     */
    public void run() {
        if (timer.listener.overlay.callback != null) {
            timer.listener.overlay.callback.onFinished(true, false);
        }
        timer.listener.overlay.onDismissed();
    }
}
