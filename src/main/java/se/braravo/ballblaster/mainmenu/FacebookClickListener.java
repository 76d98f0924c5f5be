/*
 * Opens the game's social page when its menu button is clicked, turning the address chosen by
 * MainMenuPopup.getFacebookUrl into a view intent.
 */
package se.braravo.ballblaster.mainmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookClickListener implements View.OnClickListener {
    final MainMenuPopup menu;

    FacebookClickListener(MainMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onClick(View v) {
        // Any exception, for example when no installed activity can handle the intent, is
        // swallowed, so the click then does nothing.
        try {
            menu.game.config.soundPlayer.playSound("sound_button_click");

            String facebookUrl = MainMenuPopup.getFacebookUrl(menu.getActivity());
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            menu.getActivity().startActivity(facebookIntent);
        } catch (Exception ignored) {
        }
    }
}
