/*
 * Receives the answer from the quit confirmation popup and, on a Yes answer, closes the main menu
 * with action code 2.
 */
package se.braravo.ballblaster.mainmenu;

import app.popup.cached.PopupCallback;

class ConfirmDialogListener implements PopupCallback {
    final MainMenuPopup menu;

    ConfirmDialogListener(MainMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onPopupShown() {
    }

    @Override
    public void onPopupDismissed(PopupCallback.ButtonResult result, int action) {
        // Any other answer leaves the main menu open.
        if (result == PopupCallback.ButtonResult.Yes) {
            // Close the main menu with the quit action
            menu.dismiss(app.popup.fade.PopupCallback.ButtonResult.OK, 2);
        }
    }
}
