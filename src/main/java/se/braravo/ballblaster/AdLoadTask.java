package se.braravo.ballblaster;

import app.galdarix.AdManager;

// Creates the banner slot on the UI thread.
class AdLoadTask implements Runnable {
    final StateSetupTask owner;

    AdLoadTask(StateSetupTask owner) {
        this.owner = owner;
    }

    public void run() {
        // Stores the slot on the controller. The numbers are passed unchanged to addInterstitialSlot.
        owner.owner.owner.popup = AdManager.getInstance().addInterstitialSlot(owner.owner.owner.activity,
                "YOUR_ADMOB_BANNER_UNIT_ID",
                90, 240, 60*60);
    }
}
