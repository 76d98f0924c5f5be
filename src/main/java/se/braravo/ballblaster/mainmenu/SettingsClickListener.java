package se.braravo.ballblaster.mainmenu;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final MainMenuPopup menu;

    SettingsClickListener(MainMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onClick(View v) {
        // Play sound, and show the menu
        menu.game.config.soundPlayer.playSound("sound_button_click");
        // Opens the SettingsPopup fetched from game.popups when the menu was built.
        menu.game.baseScreen.getInputController().show(menu.settingsPopup, null);
    }
}
