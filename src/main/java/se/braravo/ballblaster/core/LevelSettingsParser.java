/*
 * Fills a LevelSettings from a level's PropertyMap with fallback values. A failure in any scalar
 * read returns null. Each array key is read separately, and a failed array read keeps that array's
 * default.
 */
package se.braravo.ballblaster.core;

import level.progress.LevelEventHook;
import level.progress.LevelEventHookFactory;
import app.util.PropertyMap;

public class LevelSettingsParser implements LevelEventHookFactory {
    public LevelSettingsParser() { }

    @Override
    public LevelEventHook createEventHook(PropertyMap map) {
        LevelSettings settings;
        try {
            settings = new LevelSettings();
            settings.maxSimultaneousBalls = map.getInt("maxSimultaneousBalls", 1);
            settings.minBallSize = map.getInt("minBallSize", 3);
            // The fallback of 5 differs from the field initialiser of 3.
            settings.maxBallSize = map.getInt("maxBallSize", 5);
            settings.minBallLife = map.getInt("minBallLife", 1);
            settings.maxBallLife = map.getInt("maxBallLife", 10);
            settings.minSpawnDelay = map.getDouble("minSpawnDelay", 3.0);
            settings.maxSpawnDelay = map.getDouble("maxSpawnDelay", 10.0);
            settings.balloonProbability = map.getFloat("balloonProbability", -1.0f);
            settings.extraBallProbability = map.getFloat("extraBallProbability", -1.0f);
            // Raises minBallLife to at least 1; for example, 0 or -2 becomes 1. maxBallLife is not
            // checked against it.
            if (settings.minBallLife < 1) {
                settings.minBallLife = 1;
            }
            // Separate try blocks keep one bad array key from discarding the others or the
            // settings object.
            try {
                settings.ballColors = map.getIntArray("ballColors");
            } catch (Exception e) { }

            try {
                settings.ballPatterns = map.getIntArray("ballPatterns");
            } catch (Exception e) { }

            try {
                settings.powerUps = map.getIntArray("powerUps");
            } catch (Exception e) { }

            try {
                settings.powerUpCostMultipliers = map.getFloatArray("powerUpCostMultipliers");
            } catch (Exception e) { }

            // These two are read last, so a failure here returns null even though the arrays were
            // already loaded.
            settings.maxSpeed = map.getFloat("maxSpeed", 300.0f);
            settings.maxLife = map.getFloat("maxLife", 100.0f);
        } catch (Exception e) {
            return null;
        }
        return settings;
    }
}
