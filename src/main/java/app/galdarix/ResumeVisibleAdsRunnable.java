/*
 * Resumes the ad view of each slot that is created and visible, using the AdManager reached
 * through TimerStartRunnable.
 */
package app.galdarix;

class ResumeVisibleAdsRunnable implements Runnable {
    final TimerStartRunnable timerStart;

    ResumeVisibleAdsRunnable(TimerStartRunnable timerStart) {
        this.timerStart = timerStart;
    }

    @Override
    public void run() {
        for (AdSlot adSlot : this.timerStart.manager.adSlots) {
            // isCreated is tested first so getAdUnit is only used on created slots.
            if (adSlot.isCreated() && adSlot.getAdUnit().isVisible()) {
                adSlot.getAdUnit().resumeAdView();
            }
        }
    }
}
