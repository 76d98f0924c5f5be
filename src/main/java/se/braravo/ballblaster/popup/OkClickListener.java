package se.braravo.ballblaster.popup;

import android.view.View;

import app.popup.cached.PopupCallback;

/**
 * The next-game popup's start button: closes it with OK, which starts the level.
 */
class OkClickListener implements View.OnClickListener {
    final NextGamePopup popup;

    OkClickListener(NextGamePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.game.config.soundPlayer.playSound("sound_button_click");
        popup.dismiss(PopupCallback.ButtonResult.OK, 0);
    }
}
