package se.braravo.ballblaster.mainmenu;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final MainMenuPopup menu;

    HelpClickListener(MainMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onClick(View v) {
        // Play sound, and show the menu
        menu.game.config.soundPlayer.playSound("sound_button_click");
        // Despite the class name, this opens the ChestPopup held in chestStore.
        menu.game.baseScreen.getInputController().show(menu.chestStore, null);
    }
}
