/*
 * Checks level progress kept by LevelManager against a four-level levels.xml that setUp packs into
 * a temporary zip and adds to the assets of a Robolectric activity. Each test builds a manager
 * with create(), completes and unlocks levels, and saves progress to the "BallBlasterData" file.
 * It then builds a second manager from the same assets and file to see that the progress reads
 * back. The first test also checks that the saved bytes do not hold the plain text "levelId". It
 * checks as well that, after SaveDataCodec.decode runs on that same array, the array reads as JSON
 * with a "managerData" key.
 */
package level.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.SaveDataCodec;
import se.braravo.ballblaster.core.GoalParser;
import se.braravo.ballblaster.core.LevelSettingsParser;
import se.braravo.ballblaster.core.ProfileFactory;

@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {
    private Activity activity;

    /** Adds a levels.xml of four levels (0 unlocks 1, 1 unlocks 2 and 3) to the activity's assets. */
    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The entry sits under assets/ so that, once the zip is added as an asset path, it opens
        // as plain levels.xml.
        File zip = File.createTempFile("levels", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/levels.xml"));
            // unlocksLevelId takes a comma list ("2,3"), and an empty value unlocks nothing;
            // levels 0 and 1 also carry one goal and one settings attribute.
            out.write(("<levels>"
                    + "<level levelId=\"0\" stageId=\"0\" levelFile=\"levels/a.xml\" unlocksLevelId=\"1\" goalDestroyNumBalls=\"10\"/>"
                    + "<level levelId=\"1\" stageId=\"0\" levelFile=\"levels/b.xml\" unlocksLevelId=\"2,3\" maxSimultaneousBalls=\"2\"/>"
                    + "<level levelId=\"2\" stageId=\"1\" levelFile=\"levels/c.xml\" unlocksLevelId=\"\"/>"
                    + "<level levelId=\"3\" stageId=\"1\" levelFile=\"levels/d.xml\" unlocksLevelId=\"\"/>"
                    + "</levels>").getBytes(StandardCharsets.UTF_8));
        }
        // Must run before create(), since LevelManager.create reads levels.xml from these assets.
        activity.getAssets().addAssetPath(zip.getPath());
    }

    /**
     * Every call uses the same save file name, so a second manager reads what the first one saved.
     */
    private LevelManager create() {
        return LevelManager.create(activity, "levels.xml", "BallBlasterData",
                new ProfileFactory(), new GoalParser(), new LevelSettingsParser());
    }

    @Test
    public void unlocksTheNextLevelSavesAndReadsItBack() throws Exception {
        LevelManager levels = create();
        assertEquals(4, levels.getLevelCount());
        // Only the first level starts unlocked.
        assertFalse(levels.getLevelAt(0).isLocked());
        assertTrue(levels.getLevelAt(1).isLocked());

        LevelInfo first = levels.getLevelAt(0);
        // The level is completed before unlockFrom, which then opens level 1 and makes index 1 the
        // last unlocked.
        first.complete();
        levels.unlockFrom(first);
        assertEquals(1, levels.getLastUnlockedIndex());
        levels.saveProgress(activity);

        // The file saveProgress wrote, under the name passed to create.
        File file = activity.getFileStreamPath("BallBlasterData");
        byte[] saved = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(saved);
        }
        assertFalse(new String(saved, StandardCharsets.UTF_8).contains("levelId"));
        SaveDataCodec.decode(saved);
        assertTrue(new JSONObject(new String(saved, StandardCharsets.UTF_8)).has("managerData"));

        // A fresh manager loads the save: level 0 is completed and 1 unlocked, while 2 stays
        // locked because level 1 was never completed.
        LevelManager again = create();
        assertTrue(again.getLevelAt(0).getLevel().isCompleted());
        assertFalse(again.getLevelAt(1).isLocked());
        assertTrue(again.getLevelAt(2).isLocked());
    }

    @Test
    public void completedLevelsUnlockTheirLevelsInChainsOnLoad() {
        LevelManager levels = create();
        levels.getLevelAt(0).complete();
        levels.getLevelAt(1).complete();
        // Levels 0 and 1 are completed but never passed to unlockFrom; level 2, which is not
        // completed, is.
        levels.unlockFrom(levels.getLevelAt(2));
        assertTrue("a level not completed unlocks nothing", levels.getLevelAt(3).isLocked());
        levels.saveProgress(activity);

        // On load, completed levels unlock along the chain: 0 opens 1, then 1 opens 2 and 3, so
        // index 3 is the last unlocked.
        LevelManager again = create();
        assertEquals(3, again.getLastUnlockedIndex());
        assertFalse(again.getLevelById(2).isLocked());
        // Level 3 is the last in the list, so it has no next level.
        assertEquals(null, again.getNextLevel(again.getLevelAt(3)));
    }
}
