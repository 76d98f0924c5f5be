/*
 * Buy-coins click handler: it plays a click sound, then shows the wallet popup.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

class OpenDialogListener implements View.OnClickListener {
    final RestorePopup popup;


    OpenDialogListener(RestorePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Dialog is clicked, play sound.
        popup.game.config.soundPlayer.playSound("sound_button_click");

        // Open coin store.
        popup.game.baseScreen.getInputController().show(popup.wallet, popup.popupCallback);
    }
}
