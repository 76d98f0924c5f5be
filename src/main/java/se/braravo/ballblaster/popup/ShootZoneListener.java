/*
 * Checkbox handler that flips the shoot zone setting in memory and then calls stop on the game's
 * base screen; SettingsPopup saves the change on dismiss.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

class ShootZoneListener implements View.OnClickListener {
    final SettingsPopup settings;

    ShootZoneListener(SettingsPopup settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {


        settings.game.settings.setShootZoneEnabled(!settings.game.settings.getShootZoneEnabled());
        settings.game.baseScreen.stop();
    }
}
