package se.braravo.ballblaster.popup;

import android.view.View;

/**
 * A tap on an earlier cannon opens the restore popup for that cannon; the layout's tag holds the
 * cannon id.
 */
class BuyItemClickListener implements View.OnClickListener {
    final NextGamePopup popup;

    BuyItemClickListener(NextGamePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.game.config.soundPlayer.playSound("sound_button_click");
        // The tag must be an Integer cannon id. Any other kind of tag throws ClassCastException
        // here.
        popup.cannonDetailPopup.setOffer(popup.ballStats, (Integer) v.getTag());
        popup.game.baseScreen.getInputController().show(popup.cannonDetailPopup, popup.confirmCallback);
    }
}
