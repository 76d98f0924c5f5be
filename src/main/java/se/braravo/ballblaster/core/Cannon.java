/*
 * Holds a snapshot of one cannon's upgrade state and converts it to and from JSON with m-prefixed
 * keys, and to and from the game's CannonStats, reached through BallStats.multipliers. Cannons are
 * identified by uniqueId alone and ranked by totalUpgradeCost, which CannonList uses to order and
 * replace entries. getRating and getRestoreValue derive display and pricing numbers from the
 * stored levels, upgrades, cost and restore count.
 */
package se.braravo.ballblaster.core;

import org.json.JSONObject;

import se.braravo.ballblaster.controller.BallStats;
import se.braravo.ballblaster.game.CannonStats;

public class Cannon {
    /**
     * -1 is the unset value; equals compares this field and nothing else.
     */
    public int uniqueId = -1;
    public int baseType = 0;
    private boolean alive = true;
    private boolean hasDualBarrels = false;
    private boolean hasMissiles = false;
    private int powerLevel = 0;
    private int cannonSpeedLevel = 0;
    private int bulletSpeedLevel = 0;
    private int coolingLevel = 0;
    private float totalUpgradeCost = 0;
    private int restoredTimes = 0;

    /**
     * Instances come only from fromJson or fromGame.
     */
    private Cannon() { }

    /**
     * Each read passes the field's initial value as its fallback. Any exception returns null, and
     * CannonStore.addFromJson drops null.
     */
    public static Cannon fromJson(JSONObject json) {
        try {
            Cannon c = new Cannon();
            c.uniqueId = app.util.JsonOptions.optInt(json, "mUniqueId", -1);
            c.baseType = app.util.JsonOptions.optInt(json, "mBaseType", 0);
            c.alive = app.util.JsonOptions.optBoolean(json, "mAlive", true);
            c.hasDualBarrels = app.util.JsonOptions.optBoolean(json, "mHasDualBarrels", false);
            c.hasMissiles = app.util.JsonOptions.optBoolean(json, "mHasMissiles", false);
            c.powerLevel = app.util.JsonOptions.optInt(json, "mPowerLevel", 0);
            c.cannonSpeedLevel = app.util.JsonOptions.optInt(json, "mCannonSpeedLevel", 0);
            c.bulletSpeedLevel = app.util.JsonOptions.optInt(json, "mBulletSpeedLevel", 0);
            c.coolingLevel = app.util.JsonOptions.optInt(json, "mCoolingLevel", 0);
            c.totalUpgradeCost = app.util.JsonOptions.optFloat(json, "mTotalUpgradeCost", 0);
            c.restoredTimes = app.util.JsonOptions.optInt(json, "mRestoredTimes", 0);
            return c;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps CannonStats getters onto fields: slot becomes uniqueId, last shot becomes baseType,
     * cannon level becomes bulletSpeedLevel, shield level becomes coolingLevel, score becomes
     * totalUpgradeCost and pending points become restoredTimes.
     */
    public static Cannon fromGame(BallStats ballStats, boolean alive, boolean undoRestore) {
        Cannon c = new Cannon();
        c.uniqueId = ballStats.multipliers.getSlot();
        c.baseType = ballStats.multipliers.getLastShot();
        c.alive = alive;
        c.hasDualBarrels = ballStats.multipliers.hasFirstUpgrade();
        c.hasMissiles = ballStats.multipliers.hasSecondUpgrade();
        c.powerLevel = ballStats.multipliers.getShotLevel();
        c.cannonSpeedLevel = ballStats.multipliers.getSpeedLevel();
        c.bulletSpeedLevel = ballStats.multipliers.getCannonLevel();
        c.coolingLevel = ballStats.multipliers.getShieldLevel();
        c.totalUpgradeCost = ballStats.multipliers.getScore();
        c.restoredTimes = ballStats.multipliers.getPendingPoints();
        // undoRestore takes back one counted restore without going below zero; for example, 3
        // becomes 2 and 0 stays 0.
        if (undoRestore) {
            if (c.restoredTimes > 0) {
                c.restoredTimes--;
            }
        }
        return c;
    }

    /**
     * Writes the same keys that fromJson reads, so a cannon round-trips. If a put throws, the
     * object is returned with only the keys written before the failure.
     */
    public static JSONObject toJson(Cannon c) {
        JSONObject json = new JSONObject();
        try {
            json.put("mUniqueId", c.uniqueId);
            json.put("mBaseType", c.baseType);
            json.put("mAlive", c.alive);
            json.put("mHasDualBarrels", c.hasDualBarrels);
            json.put("mHasMissiles", c.hasMissiles);
            json.put("mPowerLevel", c.powerLevel);
            json.put("mCannonSpeedLevel", c.cannonSpeedLevel);
            json.put("mBulletSpeedLevel", c.bulletSpeedLevel);
            json.put("mCoolingLevel", c.coolingLevel);
            json.put("mTotalUpgradeCost", c.totalUpgradeCost);
            json.put("mRestoredTimes", c.restoredTimes);
        } catch (Exception e) { }
        return json;
    }

    //----------------------------------------------------------------------------------------
    // Getters / Setters
    //----------------------------------------------------------------------------------------
    public int getBulletSpeedLevel() { return bulletSpeedLevel; }

    /**
     * Writes every field except alive back into CannonStats, reversing the mapping used in
     * fromGame.
     */
    public void applyToGame(BallStats ballStats) {
        CannonStats cs = ballStats.multipliers;
        cs.setSlot(uniqueId);
        cs.setLastShot(baseType);
        cs.setFirstUpgrade(hasDualBarrels);
        cs.setSecondUpgrade(hasMissiles);
        cs.setShotLevel(powerLevel);
        cs.setSpeedLevel(cannonSpeedLevel);
        cs.setCannonLevel(bulletSpeedLevel);
        cs.setShieldLevel(coolingLevel);
        cs.setScore(totalUpgradeCost);
        cs.setPendingPoints(restoredTimes);
    }

    /**
     * Strict comparison: equal costs give false in both directions, so ties keep their order in
     * CannonList, and a null argument also gives false.
     */
    public boolean costsMoreThan(Cannon c) {
        if (c != null) {
            return totalUpgradeCost > c.totalUpgradeCost;
        }
        return false;
    }

    public int getCannonSpeedLevel() { return cannonSpeedLevel; }

    public int getCoolingLevel() { return coolingLevel; }

    public boolean getHasDualBarrels() {
        return hasDualBarrels;
    }

    public boolean getHasMissiles() {
        return hasMissiles;
    }

    /**
     * CannonList.insertSorted relies on this id-only equality to replace a stored cannon with a
     * newer snapshot of the same id.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof Cannon) {
            Cannon other = (Cannon)object;
            return other.uniqueId == uniqueId;
        }
        return false;
    }

    public int getPowerLevel() { return powerLevel; }

    /**
     * Sums the four levels and adds 20 for each upgrade, then divides by 440. For example, all
     * levels at 10 plus dual barrels gives 60/440 ≈ 0.136. Nothing clamps the result to 1.
     */
    public float getRating() {
        int result = 0;
        result += powerLevel;
        result += cannonSpeedLevel;
        result += bulletSpeedLevel;
        result += coolingLevel;
        if (hasDualBarrels) {
            result += 20;
        }
        if (hasMissiles) {
            result += 20;
        }
        final float MAX_RATING_VALUE = 440.0f;
        return result / MAX_RATING_VALUE;
    }

    /**
     * 200 per earlier restore plus a fifth of the upgrade cost (at most 2000), never under 25;
     * e.g. restoredTimes 1 and cost 500 give 300.
     */
    public float getRestoreValue() {
        // The int cast drops the fraction before the floor of 25 is applied; for example, cost 123
        // gives 24.6, then 24, then 25.
        return Math.max(
                (int) (
                        200.0f*restoredTimes +
                                Math.min(0.2f*totalUpgradeCost, 2000.0f)),
                25.0f);
    }

    public boolean getAlive() { return alive; }

    /**
     * Each call adds 200 to the next getRestoreValue result; CannonStore.repair calls this only
     * for dead cannons.
     */
    public void restore() {
        alive = true;
        restoredTimes++;
    }
}
