/*
 * Click handler for the settings popup that resets the game's cannon store, passing the popup's
 * activity to the reset call.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

class ClearCannonsListener implements View.OnClickListener {
    final SettingsPopup settings;

    ClearCannonsListener(SettingsPopup settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.game.cannonStore.reset(settings.getActivity());
    }
}
