package se.braravo.ballblaster.popup;

import android.view.View;

import app.popup.cached.PopupCallback;
import se.braravo.ballblaster.core.Cannon;

/**
 * Makes an alive cannon the active one and applies it to the offer, then closes the popup with Yes;
 * without an offer or for a broken cannon it only closes.
 */
class CannonRepairListener implements View.OnClickListener {
    final RestorePopup cannonDetailPopup;

    CannonRepairListener(RestorePopup inst) {
        cannonDetailPopup = inst;
    }

    @Override
    public void onClick(View view) {
        Cannon cannon = cannonDetailPopup.game.cannonStore.getCannon(cannonDetailPopup.cannonId);

        if(cannon != null) {
            if(cannon.getAlive() && cannonDetailPopup.offer != null){
                cannonDetailPopup.game.config.soundPlayer.playSound("sound_power_up");

                cannonDetailPopup.game.cannonStore.setActive(cannonDetailPopup.getActivity(), cannonDetailPopup.cannonId);
                cannon.applyToGame(cannonDetailPopup.offer);
            }

            // Dismisses with Yes even when nothing was bought; a missing cannon leaves the popup
            // open.
            cannonDetailPopup.dismiss(PopupCallback.ButtonResult.Yes, 0);
        }
    }
}
