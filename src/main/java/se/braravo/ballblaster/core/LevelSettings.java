/*
 * Holds a level's ball spawning, power-up and probability settings, which LevelSettingsParser
 * fills in. run cleans the power-up arrays in place: negative counts become 0 and cost multipliers
 * below 0.01 become 1.
 */
package se.braravo.ballblaster.core;

import level.progress.LevelEventHook;

public class LevelSettings extends LevelEventHook {
    public int maxSimultaneousBalls = 1;
    public int minBallSize = 3;
    public int maxBallSize = 3;
    public int minBallLife = 1;
    public int maxBallLife = 10;
    public double minSpawnDelay = 3;
    public double maxSpawnDelay = 10;
    public float maxSpeed;
    public float maxLife;

    public int[] ballPatterns = { 0 };
    public int[] powerUps = {0,0,0,0};
    public int[] ballColors = { 0 };
    public float balloonProbability = -1;
    public float[] powerUpCostMultipliers = {1,1,1,1};
    public float extraBallProbability = -1;


    @Override
    public void run() {
        for(int i = 0; i < powerUps.length; i++) {
            if (powerUps[i] < 0) {
                powerUps[i] = 0;
            }
        }
        for(int i = 0; i < powerUpCostMultipliers.length; i++) {
            // Example: a multiplier of 0 or 0.005 is reset to 1.0, while 0.01 is kept.
            if (powerUpCostMultipliers[i] < 0.01f) {
                powerUpCostMultipliers[i] = 1.0f;
            }
        }
    }

}
