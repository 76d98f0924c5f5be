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
        // Despite the class name, this opens the InventoryPopup held in prefs.
        menu.game.baseScreen.getInputController().show(menu.prefs, null);
    }
}
