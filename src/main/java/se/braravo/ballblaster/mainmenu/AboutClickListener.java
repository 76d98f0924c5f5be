/*
 * Handles the main menu's about button by playing the click sound and handing the menu's prebuilt
 * about popup to the input controller.
 */
package se.braravo.ballblaster.mainmenu;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final MainMenuPopup menu;

    AboutClickListener(MainMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onClick(View v) {
        // Play sound, and show the menu
        menu.game.config.soundPlayer.playSound("sound_button_click");
        menu.game.baseScreen.getInputController().show(menu.aboutPopup, null);
    }
}
