/*
 * Starts the manager's TimerThread and polls every 250 ms until that thread publishes
 * timerHandler. Unless the manager is stopped, it then queues message 202 for 15 seconds later
 * and, if started, resumes visible ads on the UI thread.
 */
package app.galdarix;

class TimerStartRunnable implements Runnable {
    final AdManager manager;
    final AdManager source;

    TimerStartRunnable(AdManager adManager, AdManager adManager2) {
        this.manager = adManager;
        this.source = adManager2;
    }

    @Override
    public void run() {
        this.manager.timerThread = this.manager.new TimerThread(this.source);
        this.manager.timerThread.start();
        try {
            // wait until the timer thread has created its handler
            while (this.manager.timerHandler == null) {
                Thread.sleep(250L);
            }
            // stopped is checked after the wait, since the manager may have stopped while this
            // thread was polling.
            if (!this.manager.stopped) {
                this.manager.timerHandler.sendEmptyMessageDelayed(202, 15000L);
            }
        } catch (Exception e) {
        }
        // A separate try lets the resume step run even if the wait or message step threw.
        try {
            if (!this.manager.stopped && this.manager.started) {
                this.manager.runOnUiThread(new ResumeVisibleAdsRunnable(this));
            }
        } catch (Exception e2) {
        }
    }
}
