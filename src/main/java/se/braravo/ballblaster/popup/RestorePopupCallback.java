/*
 * Given to the wallet popup: on dismissal, with any result, it calls refresh so the restore popup
 * shows the new balance.
 */
package se.braravo.ballblaster.popup;

import app.popup.cached.PopupCallback;

class RestorePopupCallback implements PopupCallback {
    final RestorePopup popup;

    RestorePopupCallback(RestorePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPopupShown() {

    }

    @Override
    public void onPopupDismissed(ButtonResult result, int resultCode) {
        // Popup is back, update coin amount.
        popup.refresh();
    }
}
