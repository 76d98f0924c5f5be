/*
 * Handles the stats button by playing the click sound and showing the StatsPopup that the menu
 * built with the game context.
 */
package se.braravo.ballblaster.mainmenu;

import android.view.View;

class StatsClickListener implements View.OnClickListener {
    final MainMenuPopup menu;

    StatsClickListener(MainMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onClick(View v) {
        // Play sound, and show the menu
        menu.game.config.soundPlayer.playSound("sound_button_click");
        menu.game.baseScreen.getInputController().show(menu.statsPopup, null);
    }
}
