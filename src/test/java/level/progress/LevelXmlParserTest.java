/*
 * Checks LevelXmlParser.parse, which turns a levels XML stream into an ordered list of LevelInfo.
 * The parse helper passes null for the goal and settings parsers, so the tests that use it check
 * only attributes and structure. The last test reads the shipped levels.xml asset with a real
 * GoalParser and LevelSettingsParser. It checks each level's id, unlock chain and level file, and
 * checks its goal against its settings.
 */
package level.progress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.braravo.ballblaster.core.GoalParser;
import se.braravo.ballblaster.core.LevelGoal;
import se.braravo.ballblaster.core.LevelSettings;
import se.braravo.ballblaster.core.LevelSettingsParser;

@RunWith(RobolectricTestRunner.class)
public class LevelXmlParserTest {

    private static ArrayList<LevelInfo> parse(String xml) {
        // Inline XML as UTF-8 bytes, with no goal or settings parser, so no start or event hooks
        // are built.
        return LevelXmlParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null, null);
    }

    @Test
    public void readsTheLevelsInOrder() {
        // The second level lists its unlocks with a semicolon ("2;3"), and only it has a
        // levelName.
        ArrayList<LevelInfo> levels = parse("<levels>"
                + "<level levelId=\"0\" stageId=\"0\" levelFile=\"levels/a.xml\" unlocksLevelId=\"1\"/>"
                + "<level levelId=\"1\" stageId=\"0\" levelName=\"Two\" levelFile=\"levels/b.xml\" unlocksLevelId=\"2;3\"/>"
                + "</levels>");

        assertEquals(2, levels.size());
        // Level 0 has no levelName, and its name reads "1", one above its id.
        assertEquals("1", levels.get(0).getLevelName());
        assertEquals("levels/a.xml", levels.get(0).getLevelFile());
        assertEquals(1, levels.get(1).getLevelId());
        assertEquals("Two", levels.get(1).getShortLevelName());
    }

    @Test
    public void ignoresLevelsOutsideALevelsElement() {
        // A lone level element with no levels parent yields null, not an empty list.
        assertNull(parse("<level levelId=\"0\" stageId=\"0\" levelFile=\"a.xml\" unlocksLevelId=\"1\"/>"));
    }

    /** The shipped levels.xml: two full map pages, each level unlocking the next, goals the spawns can meet. */
    @Test
    public void readsTheShippedLevelsWithTheGameHooks() throws Exception {
        ArrayList<LevelInfo> levels;
        // Opens the asset from the application's resources; try-with-resources closes the stream
        // once parsing is done.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("levels.xml")) {
            levels = LevelXmlParser.parse(in, new GoalParser(), new LevelSettingsParser());
        }
        assertEquals(40, levels.size());
        for (int i = 0; i < levels.size(); i++) {
            LevelInfo info = levels.get(i);
            assertEquals(i, info.getLevelId());
            // Each level unlocks only the next id, and the last, id 39, unlocks none (an empty
            // array).
            assertArrayEquals(i < 39 ? new int[] { i + 1 } : new int[0], info.unlocksIds);
            // open throws if the level file is not an asset, so this just checks that the file is
            // there.
            RuntimeEnvironment.getApplication().getAssets().open(info.getLevelFile()).close();
            // The goal parser fills the start hook and the settings parser the event hook.
            LevelGoal goal = (LevelGoal) info.getStartHook();
            LevelSettings settings = (LevelSettings) info.getEventHook();
            boolean colourGoal = false;
            // Index c is a colour; the goal may ask for it only where the level's ballColors holds
            // c at the same index.
            for (int c = 0; c < goal.destroyBallColors.length; c++) {
                // A colour goal only counts balls of a colour the level spawns.
                if (goal.destroyBallColors[c] > 0) {
                    colourGoal = true;
                    assertTrue(c < settings.ballColors.length && settings.ballColors[c] == c);
                }
            }
            assertTrue(goal.ballsToDestroy > 0 || goal.coinsToCollect > 0 || colourGoal);
            // Then, for levels with balloons: lives 3 and 3 halve to 1 against max(1, 1) = 1 and
            // fail, while lives 2 and 6 give 3 > 1 and pass.
            assertTrue(settings.ballPatterns.length > 0 && settings.ballColors.length > 0);
            // BallController.spawnBallGroup: nextInt(maxLife/2 - max(1, minLife/2)) needs a positive bound.
            assertTrue(settings.balloonProbability <= 0
                    || (int) (settings.maxBallLife * 0.5f) > Math.max(1, (int) (settings.minBallLife * 0.5f)));
        }
    }
}
