/*
 * Callback that receives the unlocked level a player pressed in the levels view.
 */
package se.braravo.ballblaster.levels;

import level.progress.LevelInfo;

public interface LevelSelectListener {
    void onLevelSelected(LevelInfo level);
}
