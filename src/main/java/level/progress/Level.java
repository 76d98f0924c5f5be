/*
 * Holds one level's saved progress (a locked flag, a completion count and an id) and turns it to
 * and from a JSON object. The subclass fills the nested extra object. load and toJson are final,
 * so subclasses add data only through readExtra and writeExtra.
 */
package level.progress;

import org.json.JSONObject;

public abstract class Level implements LevelSpec {

    private boolean locked = true;
    private int completedCount = 0;
    private int levelId;

    public Level(int levelId) {
        this.levelId = levelId;
    }

    public final void complete() {
        completedCount++;
    }

    /**
     * Keys are read in order and the first exception stops the read. Fields read before a missing
     * or mistyped key keep their new values, and the rest stay unchanged. readExtra runs only
     * after all three keys were read.
     */
    public final void load(JSONObject object) {
        try {
            levelId = object.getInt("levelId");
            locked = object.getBoolean("locked");
            completedCount = object.getInt("completed");
            readExtra(object.getJSONObject("extra"));
        } catch (Exception ignored) {
        }
    }

    public final int getLevelId() {
        return levelId;
    }

    protected abstract void readExtra(JSONObject extra);

    protected abstract void writeExtra(JSONObject extra);

    public final boolean isCompleted() {
        // Any positive count counts as completed; complete can be called any number of times.
        return completedCount > 0;
    }

    public final boolean isLocked() {
        return locked;
    }

    /**
     * Returns null if any put or writeExtra throws.
     */
    public final JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("levelId", levelId);
            obj.put("locked", locked);
            obj.put("completed", completedCount);
            JSONObject extra = new JSONObject();
            writeExtra(extra);
            obj.put("extra", extra);
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    public final void unlock() {
        locked = false;
    }
}
