/*
 * Checkbox handler that flips the sound setting in memory and then calls stop on the game's base
 * screen; SettingsPopup saves the change on dismiss.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

class PlaySoundsListener implements View.OnClickListener {
    final SettingsPopup settings;

    PlaySoundsListener(SettingsPopup settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.game.settings.setPlaySounds(!settings.game.settings.getPlaySounds());
        settings.game.baseScreen.stop();
    }
}
