/*
 * Persists one avatar location number through LevelSerializer's JSON hooks, under the key
 * avatarLocation.
 */
package se.braravo.ballblaster.core;

import org.json.JSONObject;

import level.progress.LevelSerializer;

public class Avatar extends LevelSerializer {
    private int avatarLocation = 0;

    @Override
    protected void writeData(JSONObject json) {
        try {
            json.put("avatarLocation", avatarLocation);
        } catch (Exception e) { }
    }

    @Override
    protected void readData(JSONObject json) {
        try {
            // A missing or non-integer key is swallowed, so the field keeps its previous value, 0
            // for a new object.
            avatarLocation = json.getInt("avatarLocation");
        } catch (Exception e) {}
    }
}
