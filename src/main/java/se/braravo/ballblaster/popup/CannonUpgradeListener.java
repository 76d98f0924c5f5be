/*
 * Repairs the popup's cannon when it is broken: plays the power-up sound, repairs it in the cannon
 * store, then spends its restore value in coins. The popup is refreshed for any cannon the store
 * knows, and an unknown id does nothing.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

import se.braravo.ballblaster.core.Cannon;

class CannonUpgradeListener implements View.OnClickListener {
    final RestorePopup cannonDetailPopup;

    CannonUpgradeListener(RestorePopup inst) {
        cannonDetailPopup = inst;
    }

    @Override
    public void onClick(View view) {
        Cannon cannon = cannonDetailPopup.game.cannonStore.getCannon(cannonDetailPopup.cannonId);

        if(cannon != null) {
            if( !cannon.getAlive() ) { // Only allow if the cannon is broken
                cannonDetailPopup.game.config.soundPlayer.playSound("sound_power_up");

                // The cast truncates, so a restore value of 12.7 would cost 12 coins.
                int repairPrice = (int)cannon.getRestoreValue();
                cannonDetailPopup.game.cannonStore.repair(cannonDetailPopup.getActivity(), cannonDetailPopup.cannonId);
                cannonDetailPopup.game.inventory.spendCoins(repairPrice);
            }

            cannonDetailPopup.refresh();
        }
    }
}
