/*
 * Relays a Yes from the go-back confirmation by closing the paused popup with OK and
 * RESULT_CODE_GOBACK; any other answer leaves it open.
 */
package se.braravo.ballblaster.popup;

import app.popup.cached.PopupCallback;

class GoBackConfirmListener implements PopupCallback {
    final PausedPopup popup;

    GoBackConfirmListener(PausedPopup inst) {
        popup = inst;
    }

    @Override
    public void onPopupShown() {
    }

    @Override
    public void onPopupDismissed(ButtonResult result, int resultCode) {
        if(result == ButtonResult.Yes) {
            popup.dismiss(ButtonResult.OK, PausedPopup.RESULT_CODE_GOBACK);
        }
    }
}
