/*
 * Carries what the XML says about one level: id, stage, names, file, hooks and the ids it unlocks.
 * It is linked to the Level that LevelManager attaches through setLevel. Completion and locking
 * are passed on to that Level, so LevelInfo itself keeps no progress state.
 */
package level.progress;

public class LevelInfo {

    private Level level;
    private boolean frozen = false;
    private int levelId;
    private int stage;
    private String levelName;
    private String shortLevelName;
    private String levelFile;
    private LevelStartHook startHook;
    private LevelEventHook eventHook;
    /**
     * Ids of the levels this one opens once completed; LevelManager reads the array directly when
     * it spreads unlocks.
     */
    int[] unlocksIds;

    public LevelInfo(int levelId, int stage, String levelName, String shortLevelName, String levelFile, int[] unlocksIds, LevelStartHook startHook, LevelEventHook eventHook) {
        this.levelId = levelId;
        this.stage = stage;
        this.levelName = levelName;
        this.shortLevelName = shortLevelName;
        this.levelFile = levelFile;
        this.startHook = startHook;
        this.eventHook = eventHook;
        this.unlocksIds = unlocksIds;
    }

    public void complete() {
        // Needs setLevel to have been called first, as the LevelManager constructor does for every
        // entry.
        level.complete();
    }

    /**
     * Package-private, so only code in this package binds the progress object.
     */
    void setLevel(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    public String getLevelFile() {
        return levelFile;
    }

    public LevelStartHook getStartHook() {
        return startHook;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public LevelEventHook getEventHook() {
        return eventHook;
    }

    public String getShortLevelName() {
        return shortLevelName;
    }

    public boolean isLocked() {
        // With no Level attached the level counts as locked. A frozen level always reports
        // unlocked, and unlock leaves it alone.
        if (!frozen) {
            return (level != null ? level.isLocked() : true);
        } else {
            return false;
        }
    }

    public void unlock() {
        if (!frozen) {
            if (level != null) {
                level.unlock();
            }
        }
    }

}
