/*
 * Handles the previous and next page buttons of LevelsView. A press moves the page by one within 0
 * to pageCount - 1 with a click sound, refreshes the grid and stores the page. It also clears the
 * playing-last-unlocked flag, so the next LevelsView opens on this page. A press at a limit, or
 * from any other widget, returns with no change.
 */
package se.braravo.ballblaster.levels;

import android.content.Context;
import android.content.SharedPreferences;
import app.overlay.render.BaseWidget;

class PageFlipListener implements BaseWidget.PressListener {
    final LevelsView view;

    PageFlipListener(LevelsView view) {
        this.view = view;
    }

    @Override
    public void onPress(BaseWidget from, float localX, float localY) {
        if (from == view.prevButton) {
            if (view.page > 0) {
                view.game.config.soundPlayer.playSound("sound_button_click");
                view.page--;
            } else {
                return;
            }
        } else if (from == view.nextButton) {
            if (view.page < view.pageCount - 1) {
                view.game.config.soundPlayer.playSound("sound_button_click");
                view.page++;
            } else {
                return;
            }
        } else {
            return;
        }

        view.refreshLevels();

        SharedPreferences preferences = view.game.activity.getSharedPreferences("LevelsPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("levelsViewPage", view.page);
        // With the flag cleared, the LevelsView constructor uses the stored page rather than the
        // last-played-level rule.
        editor.putBoolean("levelsViewPlayingLastUnlockedLevel", false);
        editor.commit();
    }
}
