/*
 * Ordered list of LevelInfo entries with lookups by position and by level id. Id lookups start at
 * the position equal to the id and wrap around, so they hit at once when ids match positions.
 */
package level.progress;

import java.util.ArrayList;

public class LevelList {

    private ArrayList<LevelInfo> levels = new ArrayList<>();

    public LevelList() {
    }

    public int getLastUnlockedIndex() {
        // Returns the highest position whose level is unlocked, or 0 when none is, so an
        // all-locked list gives the same answer as one with only the first level open.
        int n = 0;
        for (int i = 0; i < levels.size(); i++) {
            LevelInfo info = levels.get(i);
            if (!info.isLocked()) {
                n = i;
            }
        }
        return n;
    }

    public LevelInfo getLevelById(int id) {
        // The id is used as a first guess for the position; for example, id 2 is checked at
        // position 2 first. An out-of-range id starts at 0. The loop tries each position once,
        // wrapping past the end, and returns null if no level has that id.
        int i = ((id >= 0) && (id < levels.size()) ? id : 0);
        for (int n = 0; n < levels.size(); ++n) {
            if (levels.get(i).getLevelId() == id) {
                return levels.get(i);
            } else {
                i += 1;
                if (i >= levels.size()) {
                    i = 0;
                }
            }
        }
        return null;
    }

    public void setLevels(ArrayList<LevelInfo> levels) {
        this.levels = levels;
    }

    public int getCount() {
        return levels.size();
    }

    public LevelInfo getLevel(int i) {
        if ((i >= 0) && (i < levels.size())) {
            return levels.get(i);
        } else {
            return null;
        }
    }

    public int indexOfId(int id) {
        // Same wrap-around scan as getLevelById, but returns the position, or -1 when the id is
        // absent.
        int i = ((id >= 0) && (id < levels.size()) ? id : 0);
        for (int n = 0; n < levels.size(); ++n) {
            if (levels.get(i).getLevelId() == id) {
                return i;
            } else {
                i += 1;
                if (i >= levels.size()) {
                    i = 0;
                }
            }
        }

        return -1;
    }
}
