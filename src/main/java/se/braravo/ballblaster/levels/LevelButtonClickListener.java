/*
 * Handles presses on level buttons. For an unlocked level it plays a click sound and stores the
 * current page, whether the next level is still locked, and the level id in "LevelsPreferences".
 * It then passes the level to the view's select listener. LevelsView's constructor reads these
 * keys to pick its opening page.
 */
package se.braravo.ballblaster.levels;

import android.content.Context;
import android.content.SharedPreferences;
import app.overlay.render.BaseWidget;
import level.progress.LevelInfo;

class LevelButtonClickListener implements BaseWidget.PressListener {
    final LevelsView view;

    LevelButtonClickListener(LevelsView view) {
        this.view = view;
    }

    @Override
    public void onPress(BaseWidget from, float localX, float localY) {
        if (from instanceof LevelButton) {
            LevelInfo level = ((LevelButton) from).getLevel();
            if (level != null && !level.isLocked()) {
                view.game.config.soundPlayer.playSound("sound_button_click");
                LevelInfo nextLevel = view.game.levelStore.getNextLevel(level);
                // True only when a next level exists and is locked, so pressing the store's last
                // level stores false.
                boolean playingLastUnlockedLevel = nextLevel != null && nextLevel.isLocked();
                SharedPreferences preferences = view.game.activity.getSharedPreferences("LevelsPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("levelsViewPage", view.page);
                editor.putBoolean("levelsViewPlayingLastUnlockedLevel", playingLastUnlockedLevel);
                editor.putInt("levelsViewLastPlayedLevelId", level.getLevelId());
                // Committed before the selection callback, so the stored values are in place
                // before the level is handed on.
                editor.commit();
                view.selectListener.onLevelSelected(level);
            }
        }
    }
}
