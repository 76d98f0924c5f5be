/*
 * Builds a LevelGoal from a level's PropertyMap, using -1 fallbacks for the deadline, coin count
 * and ball count.
 */
package se.braravo.ballblaster.core;

import level.progress.LevelStartHook;
import level.progress.LevelStartHookFactory;
import app.util.PropertyMap;

public class GoalParser implements LevelStartHookFactory {
    public GoalParser() { }

    @Override
    public LevelStartHook createStartHook(PropertyMap map) {
        LevelGoal goal;
        try {
            goal = new LevelGoal();
            goal.deadline = map.getDouble("goalDeadline", -1.0);
            goal.coinsToCollect = map.getInt("goalCollectNumCoins", -1);
            goal.ballsToDestroy = map.getInt("goalDestroyNumBalls", -1);
        } catch (Exception e) {
            return null;
        }
        // The colour list is optional: a failure here keeps the default {-1}, while a failure in
        // the numeric reads above returns null.
        try {
            goal.destroyBallColors = map.getIntArray("goalDestroyBallColors");
        } catch (Exception e) { }
        return goal;
    }
}
