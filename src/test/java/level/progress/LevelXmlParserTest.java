package level.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelXmlParserTest {

    private static ArrayList<LevelInfo> parse(String xml) {
        return LevelXmlParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null, null);
    }

    @Test
    public void readsTheLevelsInOrder() {
        ArrayList<LevelInfo> levels = parse("<levels>"
                + "<level levelId=\"0\" stageId=\"0\" levelFile=\"levels/a.xml\" unlocksLevelId=\"1\"/>"
                + "<level levelId=\"1\" stageId=\"0\" levelName=\"Two\" levelFile=\"levels/b.xml\" unlocksLevelId=\"2;3\"/>"
                + "</levels>");

        assertEquals(2, levels.size());
        assertEquals("1", levels.get(0).getLevelName());
        assertEquals("levels/a.xml", levels.get(0).getLevelFile());
        assertEquals(1, levels.get(1).getLevelId());
        assertEquals("Two", levels.get(1).getShortLevelName());
    }

    @Test
    public void ignoresLevelsOutsideALevelsElement() {
        assertNull(parse("<level levelId=\"0\" stageId=\"0\" levelFile=\"a.xml\" unlocksLevelId=\"1\"/>"));
    }
}
