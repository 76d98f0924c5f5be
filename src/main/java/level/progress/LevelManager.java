/*
 * Owns the level list and the saved progress. create parses the level XML from the app assets,
 * builds one Level per entry through the factory, loads the save file and then opens levels. The
 * save file is one JSON object holding progress data plus a managerData entry from the serializer,
 * passed through SaveDataCodec after reading and before writing.
 */
package level.progress;

import android.app.Activity;
import android.content.Context;

import app.util.SaveDataCodec;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONObject;

public class LevelManager {
    private LevelList levels = new LevelList();
    private boolean finished = false;
    private String fileName;
    private LevelProgress progress;
    private LevelSerializer serializer;

    public LevelManager(ArrayList<LevelInfo> levels, String progressFileName, LevelFactory factory) {
        this.levels.setLevels(levels);
        fileName = progressFileName;

        progress = new LevelProgress();

        serializer = factory.createSerializer();

        for (int i = 0; i < this.levels.getCount(); ++i) {
            LevelInfo info = this.levels.getLevel(i);
            if (info != null) {
                // Each entry gets a fresh Level. The same instance goes to progress and to the
                // LevelInfo, so lock and completion changes made through the LevelInfo act on the
                // object progress holds.
                Level level = factory.createLevel(info.getLevelId());
                progress.addLevel(level);
                info.setLevel(level);
            }
        }
    }

    public static LevelManager create(Activity activity, String levelsAssetFileName, String progressFileName, LevelFactory factory, LevelStartHookFactory hookFactory, LevelEventHookFactory eventFactory) {
        try {
            InputStream is = activity.getAssets().open(levelsAssetFileName);
            ArrayList<LevelInfo> levels = LevelXmlParser.parse(is, hookFactory, eventFactory);
            is.close();
            LevelManager manager = new LevelManager(levels, progressFileName, factory);
            // Order matters. Loading first restores saved lock flags and completion counts. Then
            // the first level is opened whatever the file said, and finally levels unlocked by
            // completed ones are opened.
            manager.loadProgress(activity);
            manager.unlockFirstLevel();
            manager.unlockReachable();
            return manager;
        } catch (Exception e) {
            // Any failure gives null instead of a manager, including a missing asset or a null
            // list from the parser, which makes the constructor throw on getCount.
            return null;
        }
    }

    private void writeSerializerData(JSONObject obj) {
        try {
            JSONObject managerData = new JSONObject();
            serializer.writeData(managerData);
            obj.put("managerData", managerData);
        } catch (Exception ignored) {
        }
    }

    private void readSerializerData(JSONObject obj) {
        try {
            // getJSONObject throws when the key is missing, and the catch absorbs it. A file
            // without managerData therefore leaves the serializer untouched.
            JSONObject managerData = obj.getJSONObject("managerData");
            if (managerData != null) {
                serializer.readData(managerData);
            }
        } catch (Exception ignored) {
        }
    }

    // Repeats passes until a pass unlocks nothing new.
    private void unlockReachable() {
        // Starts at 1 so the first pass runs; each pass then counts the levels it unlocks.
        int total = 1;

        while (total > 0) {
            total = 0;
            for (int i = 0; i < levels.getCount(); ++i) {
                LevelInfo info = levels.getLevel(i);
                // Only completed levels open others. For example, if level 0 is completed and
                // lists ids 1 and 2, the first pass unlocks both and counts 2. The next pass
                // counts 0, so the loop stops.
                if (info.getLevel().isCompleted()) {
                    for (int u = 0; u < info.unlocksIds.length; ++u) {
                        LevelInfo other = levels.getLevelById(info.unlocksIds[u]);
                        if (other != null && other.isLocked()) {
                            total += 1;
                            other.unlock();
                        }
                    }
                }
            }
        }
    }

    private void unlockFirstLevel() {
        // Position 0 is opened on every start regardless of the saved state; an empty list opens
        // nothing.
        LevelInfo info = levels.getLevel(0);
        if (info != null) {
            info.unlock();
        }
    }

    public int getLastUnlockedIndex() {
        return levels.getLastUnlockedIndex();
    }

    public int indexOf(LevelInfo levelInfo) {
        if (levelInfo != null) {
            // Looks up the position by id, so it works for any LevelInfo carrying an id in the
            // list, not only the same object.
            return levels.indexOfId(levelInfo.getLevelId());
        } else {
            return -1;
        }
    }

    // Walks forward from the given level and returns the first one that is still locked.
    public LevelInfo getNextAvailable(int levelId) {
        int index = levels.indexOfId(levelId);

        // An unknown id gives -1 and so a null result.
        if (index >= 0) {
            for (int i = 0; i < levels.getCount(); ++i) {
                LevelInfo info = levels.getLevel(index);
                if (info != null) {
                    if (info.isLocked()) {
                        return levels.getLevel(index);
                    } else {
                        index += 1;
                    }
                }
            }

            // Reached when no locked level follows. The index has then moved past the end, so
            // getLevel returns null. For example, three unlocked levels walked from position 0
            // leave index 3.
            return levels.getLevel(index);
        } else {
            return null;
        }
    }

    public void loadProgress(Context context) {
        FileInputStream stream = null;
        try {
            stream = context.openFileInput(fileName);
            // The whole file is read with one read call into a buffer sized by available(). The
            // buffer is then given to SaveDataCodec.decode before being read as UTF-8 JSON.
            int length = stream.available();
            byte[] buffer = new byte[length];
            stream.read(buffer);
            SaveDataCodec.decode(buffer);

            String json = new String(buffer, "UTF-8");
            JSONObject levelObj = new JSONObject(json);
            progress.fromJson(levelObj);

            // Progress is restored before the serializer data, from the same parsed object.
            readSerializerData(levelObj);
            stream.close();
        } catch (Exception e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public int getLevelCount() {
        return levels.getCount();
    }

    public LevelInfo getLevelAt(int i) {
        return levels.getLevel(i);
    }

    public LevelInfo getLevelById(int id) {
        return levels.getLevelById(id);
    }

    public LevelInfo getNextLevel(LevelInfo info) {
        if (info != null) {
            int index = levels.indexOfId(info.getLevelId());
            if (index >= 0) {
                index += 1;
                // Returns the entry at the next position, or null for the last entry.
                return levels.getLevel(index);
            }
        }

        return null;
    }

    public void saveProgress(Context context) {
        FileOutputStream stream = null;
        try {
            // MODE_PRIVATE replaces any earlier file of the same name.
            stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            JSONObject levelObj = progress.toJson();
            // If progress.toJson gives null, an empty object is used so the serializer data is
            // still written.
            if (levelObj == null) {
                levelObj = new JSONObject();
            }

            writeSerializerData(levelObj);
            // The JSON text is turned into UTF-8 bytes before encoding, the reverse of
            // loadProgress, which decodes before reading the text.
            byte[] buffer = levelObj.toString().getBytes(Charset.forName("UTF-8"));
            SaveDataCodec.encode(buffer);
            stream.write(buffer);
            stream.close();
        } catch (Exception e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void unlockFrom(LevelInfo info) {
        // Opens only the direct targets of one completed level, without the repeated passes of
        // unlockReachable. A level that is not completed opens nothing.
        if (info != null && info.getLevel().isCompleted()) {
            for (int i = 0; i < info.unlocksIds.length; ++i) {
                LevelInfo other = levels.getLevelById(info.unlocksIds[i]);
                if (other != null && other.isLocked()) {
                    other.unlock();
                }
            }
        }
    }
}
