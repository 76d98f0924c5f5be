package app.galdarix;

/**
 * Resumes ad views of created, visible slots; must run on the UI thread.
 */
class ResumeVisibleAdsRunnable implements Runnable {
    final AdLoadRunnable loadRunnable;

    ResumeVisibleAdsRunnable(AdLoadRunnable adLoadRunnable) {
        this.loadRunnable = adLoadRunnable;
    }

    @Override
    public void run() {
        for (AdSlot adSlot : this.loadRunnable.manager.adSlots) {
            if (adSlot.isCreated() && adSlot.getAdUnit().isVisible()) {
                adSlot.getAdUnit().resumeAdView();
            }
        }
    }
}
