package level.progress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The saved progress of every level, written as {"levels":[Level.toJson(), ...]}.
 */
public class LevelProgress {

    private ArrayList<Level> levels = new ArrayList<>();

    public void addLevel(Level level) {
        levels.add(level);
    }

    /**
     * Returns null if writing fails.
     */
    public JSONObject toJson() {
        try {
            JSONArray array = new JSONArray();
            for (Level level : levels) {
                array.put(level.toJson());
            }
            JSONObject obj = new JSONObject();
            obj.put("levels", array);
            return obj;
        } catch (Exception e) {
            // Any exception, including one from Level.toJson, gives null rather than partial JSON.
            return null;
        }
    }

    /**
     * Saved entries are matched to the levels by "levelId"; other keys and unknown ids are ignored.
     */
    public void fromJson(JSONObject obj) {
        // A missing or non-array "levels" loads nothing; levels not found keep their state.
        JSONArray array = obj.optJSONArray("levels");
        for (int i = 0; array != null && i < array.length(); ++i) {
            JSONObject saved = array.optJSONObject(i);
            for (Level level : levels) {
                // An entry without "levelId" reads as -1. Duplicate ids load every matching level,
                // in array order.
                if (saved != null && level.getLevelId() == saved.optInt("levelId", -1)) {
                    level.load(saved);
                }
            }
        }
    }
}
