package se.braravo.ballblaster.controller;

/**
 * The cannon's upgrade tables, read by CannonStats. Each stat has levels 0 to 100 (core.Cannon's
 * rating counts 100 per stat); entry i of a price table is what the step from level i costs, and
 * entry i of a value table is what level i gives.
 */
public class LevelTables {
    /**
     * One entry for each level from 0 to 100.
     */
    private static final int LEVELS = 101;

    /** Prices, in coins, of the next power, gun speed, bullet speed and cooling level. */
    public static final int[] levelScores = new int[LEVELS];
    public static final int[] levelCosts = new int[LEVELS];
    public static final int[] levelTargets = new int[LEVELS];
    public static final int[] levelCounts = new int[LEVELS];

    /** Power: damage multiplier of a hit. */
    public static final float[] levelMultipliers = new float[LEVELS];
    /** Gun speed: seconds between shots. */
    public static final double[] levelIntervals = new double[LEVELS];
    /** Bullet speed: units per second. */
    public static final float[] levelDistances = new float[LEVELS];
    /**
     * Cooling: the heat the cannon holds, the heat it sheds per second, and the seconds after a
     * shot before it starts to cool.
     */
    public static final float[] levelSpeeds = new float[LEVELS];
    public static final double[] levelPrices = new double[LEVELS];
    public static final double[] levelDelays = new double[LEVELS];
    /** Strength of the bullet trail, 0.5 to 1, by power and by bullet speed level. */
    public static final float[] easingCurve = new float[LEVELS];

    static {
        for (int i = 0; i < LEVELS; i++) {
            // t runs from 0 to 1 in steps of 0.01. Example: at level 50, t = 0.5 gives a
            // multiplier of 3.5, an interval of 0.2 s and a speed of 2100.
            float t = i / (float)(LEVELS - 1);
            levelScores[i] = 30 + 6 * i;
            levelCosts[i] = 25 + 5 * i;
            levelTargets[i] = 20 + 4 * i;
            levelCounts[i] = 25 + 5 * i;
            levelMultipliers[i] = 1f + 5f * t;
            levelIntervals[i] = 0.3 - 0.2 * t;
            levelDistances[i] = 1200f + 1800f * t;
            levelSpeeds[i] = 60f + 140f * t;
            levelPrices[i] = 20 + 40 * t;
            levelDelays[i] = 0.5 - 0.4 * t;
            // t(2 - t) eases out: 0.5 at level 0, 0.875 at level 50 and 1 at level 100.
            easingCurve[i] = 0.5f + 0.5f * t * (2f - t);
        }
    }
}
