/*
 * Closes the RestorePopup it holds with No and result code 0 after playing the click sound,
 * leaving the cannon store untouched.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

import app.popup.cached.PopupCallback;

class CancelListener implements View.OnClickListener {
    final RestorePopup cannonDetailPopup;

    CancelListener(RestorePopup inst) {
        cannonDetailPopup = inst;
    }

    @Override
    public void onClick(View view) {
        cannonDetailPopup.game.config.soundPlayer.playSound("sound_button_click");
        cannonDetailPopup.dismiss(PopupCallback.ButtonResult.No, 0);
    }
}
