/*
 * Carries a level's goal values, defaulting to -1; run does nothing, so the object only holds
 * data.
 */
package se.braravo.ballblaster.core;

import level.progress.LevelStartHook;

public class LevelGoal extends LevelStartHook {
    public double deadline = -1;
    public int coinsToCollect = -1;
    public int ballsToDestroy = -1;
    public int[] destroyBallColors = { -1 };

    @Override
    public void run() {
        // NOP
    }
}
