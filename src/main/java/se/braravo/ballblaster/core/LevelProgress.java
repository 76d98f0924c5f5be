/*
 * Adds the best success percentage reached to a Level, stored under successPercentage and -1 until
 * first recorded.
 */
package se.braravo.ballblaster.core;

import org.json.JSONObject;

import level.progress.Level;

public class LevelProgress extends Level {
    private float successPercentage = -1;

    public LevelProgress(int number) {
        super(number);
    }

    /**
     * Keeps the maximum; for example, 0.7 followed by 0.5 stays 0.7.
     */
    public void recordSuccess(float percentage) {
        if (percentage > successPercentage) {
            successPercentage = percentage;
        }
    }
    @Override
    protected void writeExtra(JSONObject json) {
        try {
            json.put("successPercentage", successPercentage);
        } catch (Exception e) {}
    }

    @Override
    protected void readExtra(JSONObject json) {
        try {
            if (json.has("successPercentage")) {
                // When the key is absent, the current value stays, -1 for a fresh level.
                successPercentage = (float)json.getDouble("successPercentage");
            }
        } catch (Exception e) {}
    }

    public float getSuccessPercentage() {
        return successPercentage;
    }
}
