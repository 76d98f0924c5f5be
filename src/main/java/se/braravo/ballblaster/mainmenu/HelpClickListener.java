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
        menu.game.audio.player.play("sound_button_click");
        // Despite the class name, this opens the ChestPopup held in chestStore.
        menu.game.screens.current().show(menu.chestStore, null);
    }
}
