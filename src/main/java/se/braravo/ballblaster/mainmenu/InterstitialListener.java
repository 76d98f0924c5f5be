/*
 * Consent callback created by MenuActionHandler; only a declined answer has an effect, which is to
 * show the menu screen's ad banner through the ad manager.
 */
package se.braravo.ballblaster.mainmenu;

import app.galdarix.AdManager;
import app.galdarix.ConsentCallback;

class InterstitialListener implements ConsentCallback {
    final MenuActionHandler handler;

    InterstitialListener(MenuActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAccepted() {
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onDeclined() {
        AdManager.getInstance().showAdSlot(handler.screen.adBanner);
    }
}
