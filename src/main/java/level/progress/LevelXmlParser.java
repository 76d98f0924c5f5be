/*
 * SAX handler that turns a levels XML document into a list of LevelInfo entries. A levels element
 * creates the list. Each level element reads its attributes into a new LevelInfo and runs any
 * hooks the factories return, and the closing level tag appends that entry. Level elements before
 * the levels element are ignored, because the list is still null then.
 */
package level.progress;

import android.util.Xml;

import app.util.AttributeMapper;
import app.util.PropertyMap;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class LevelXmlParser extends DefaultHandler {

    private LevelStartHookFactory hookFactory;
    private LevelEventHookFactory eventFactory;
    private boolean failed = false;
    private ArrayList<LevelInfo> levels;
    /**
     * Set in startElement and appended in endElement, so it carries one level between the two
     * callbacks.
     */
    private LevelInfo currentLevel;

    public LevelXmlParser(LevelStartHookFactory hookFactory, LevelEventHookFactory eventFactory) {
        this.hookFactory = hookFactory;
        this.eventFactory = eventFactory;
    }

    public static ArrayList<LevelInfo> parse(InputStream is, LevelStartHookFactory hookFactory, LevelEventHookFactory eventFactory) {
        if (is != null) {
            LevelXmlParser parser = new LevelXmlParser(hookFactory, eventFactory);

            try {
                // Parse errors are swallowed, and the list built up to that point is returned.
                Xml.parse(is, Xml.Encoding.UTF_8, parser);
            } catch (Exception e) {
            }

            if (!parser.isFailed()) {
                return parser.getLevels();
            }
        }

        // Also the result for a null stream; a document with no levels element returns a null list
        // too.
        return null;
    }

    public boolean isFailed() {
        return failed;
    }

    public ArrayList<LevelInfo> getLevels() {
        return levels;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (levels != null) {
            // A closing level tag appends whatever currentLevel holds at that moment.
            if ((localName.equals("level")) && (currentLevel != null)) {
                levels.add(currentLevel);
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equals("level")) {
            if (levels != null) {
                try {
                    // Every attribute is wrapped in one map, which is also passed to both hook
                    // factories.
                    PropertyMap attrMap = AttributeMapper.fromAttributes(attributes);

                    int levelId = attrMap.getInt("levelId");
                    // Name used when levelName is absent; for example, id 0 gives the name "1".
                    String defaultLevelName = "" + (levelId + 1);

                    int levelStage = attrMap.getInt("stageId");
                    String levelName = attrMap.getString("levelName", defaultLevelName);
                    // shortLevelName falls back to levelName, which may itself be the default.
                    String shortLevelName = attrMap.getString("shortLevelName", levelName);
                    String levelFile = attrMap.getRequiredString("levelFile");
                    int[] unlocksIds = attrMap.getIntArray("unlocksLevelId");

                    LevelStartHook startHook = null;
                    if (hookFactory != null) {
                        startHook = hookFactory.createStartHook(attrMap);
                        if (startHook != null) {
                            // Each hook returned is run here, during parsing, and is also kept in
                            // the LevelInfo.
                            startHook.run();
                        }
                    }

                    LevelEventHook eventHook = null;
                    if (eventFactory != null) {
                        eventHook = eventFactory.createEventHook(attrMap);
                        if (eventHook != null) {
                            eventHook.run();
                        }
                    }

                    // Only a non-negative id with a level file creates a new entry; otherwise
                    // currentLevel keeps its previous value.
                    if ((levelId >= 0) && (levelFile != null)) {
                        currentLevel = new LevelInfo(levelId, levelStage, levelName, shortLevelName, levelFile, unlocksIds, startHook, eventHook);
                    }

                } catch (Exception ignored) {
                }
            }
        } else if (localName.equals("levels")) {
            // Starting a levels element replaces the list, so a second levels element discards the
            // entries gathered before it.
            levels = new ArrayList<>();
        }
    }

}
