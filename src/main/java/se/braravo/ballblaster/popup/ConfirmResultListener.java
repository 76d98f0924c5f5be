package se.braravo.ballblaster.popup;

import app.popup.cached.PopupCallback;

/**
 * Shows the cannons again once the restore popup closes, since it may have activated or repaired
 * one.
 */
class ConfirmResultListener implements PopupCallback {
    final NextGamePopup popup;

    ConfirmResultListener(NextGamePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPopupShown() {
    }

    @Override
    public void onPopupDismissed(ButtonResult result, int resultCode) {
        // Refreshes whatever the result, so a cancel also redraws the cannons.
        popup.refresh();
    }
}
