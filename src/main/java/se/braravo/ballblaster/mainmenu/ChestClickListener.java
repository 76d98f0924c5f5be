package se.braravo.ballblaster.mainmenu;

import android.view.View;

class ChestClickListener implements View.OnClickListener {
    final MainMenuPopup menu;

    ChestClickListener(MainMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onClick(View v) {
        // Play sound, and show the menu
        menu.game.config.soundPlayer.playSound("sound_button_click");
        // The chest button opens the coin store, not ChestPopup (the help popup).
        menu.game.baseScreen.getInputController().show(menu.storePopup, null);
    }
}
