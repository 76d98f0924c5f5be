/*
 * Handles a level choice from the map. It records the level as the controller's current level,
 * hides the map on the UI thread and shows the loading splash, whose end sets the level and pushes
 * the game scene.
 */
package se.braravo.ballblaster;

import level.progress.LevelInfo;
import se.braravo.ballblaster.levels.LevelSelectListener;

class LevelLoadListener implements LevelSelectListener {
    final GameController owner;

    LevelLoadListener(GameController owner) {
        this.owner = owner;
    }

    public void onLevelSelected(LevelInfo level) {
        owner.currentLevel = level;
        owner.activity.runOnUiThread(new UpdateViewTask(this));
        owner.setOverlay(owner.loadingSplash);
        owner.showOverlay(0, 0, new LevelReadyCallback(this, level));
    }
}
