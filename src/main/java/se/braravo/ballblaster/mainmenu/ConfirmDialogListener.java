package se.braravo.ballblaster.mainmenu;

import lib.engine.base.ui.dialog.ConfirmCallback;
import lib.engine.base.ui.popup.PopupListener;

class ConfirmDialogListener implements ConfirmCallback {
    final MainMenuPopup menu;

    ConfirmDialogListener(MainMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onConfirmShown() {
    }

    @Override
    public void onConfirmDismissed(ConfirmCallback.Answer result, int action) {
        // Only Yes closes the menu; any other answer leaves it open.
        if (result == ConfirmCallback.Answer.Yes) {
            // Close the main menu with the quit action
            menu.dismiss(PopupListener.ButtonResult.OK, 2);
        }
    }
}
