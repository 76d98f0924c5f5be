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
        // The help popup's class is ChestPopup.
        menu.game.baseScreen.getInputController().show(menu.helpPopup, null);
    }
}
