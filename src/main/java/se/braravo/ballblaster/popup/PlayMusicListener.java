/*
 * Checkbox handler that flips the music setting in memory and then calls stop on the game's base
 * screen; SettingsPopup saves the change on dismiss.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

class PlayMusicListener implements View.OnClickListener {
    final SettingsPopup settings;

    PlayMusicListener(SettingsPopup settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {

        settings.game.settings.setPlayMusic(!settings.game.settings.getPlayMusic());
        settings.game.baseScreen.stop();

    }
}
