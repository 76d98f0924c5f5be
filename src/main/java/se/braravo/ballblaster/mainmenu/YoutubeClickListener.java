package se.braravo.ballblaster.mainmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the game's YouTube channel, the same way FacebookClickListener opens its page.
 */
class YoutubeClickListener implements View.OnClickListener {
    // Placeholder address, like the Facebook page's.
    static final String YOUTUBE_URL = "https://www.youtube.com/@examplechannel";

    final MainMenuPopup menu;

    YoutubeClickListener(MainMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onClick(View v) {
        // As with the Facebook link, a failure such as no app for the link is swallowed.
        try {
            // The click sound plays first. If opening the link throws, the sound has still played
            // and the menu stays as it is.
            menu.game.config.soundPlayer.playSound("sound_button_click");
            Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_URL));
            // With no app able to view the link, startActivity throws ActivityNotFoundException,
            // which the catch below absorbs.
            menu.getActivity().startActivity(youtubeIntent);
        } catch (Exception ignored) {
        }
    }
}
