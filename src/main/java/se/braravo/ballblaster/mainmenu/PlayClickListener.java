/*
 * Starts play from the main menu: a click plays the button sound and dismisses the menu with
 * action code 1.
 */
package se.braravo.ballblaster.mainmenu;

import android.view.View;

import app.popup.fade.PopupCallback;

class PlayClickListener implements View.OnClickListener {
    final MainMenuPopup menu;

    PlayClickListener(MainMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onClick(View v) {
        // Play sound, and hide popup
        menu.game.config.soundPlayer.playSound("sound_button_click");
        // MenuActionHandler reads code 1 as play.
        menu.dismiss(PopupCallback.ButtonResult.OK, 1);
    }
}
