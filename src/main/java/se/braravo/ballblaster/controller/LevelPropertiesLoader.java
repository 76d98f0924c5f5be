package se.braravo.ballblaster.controller;

import app.engine.EngineConfig;
import app.scene.entity.ElementHandler;
import app.scene.entity.SceneElement;
import app.util.PropertyMap;

/**
 * ElementHandler that parses level-content XML tags into LevelProperties data.
 */
public class LevelPropertiesLoader implements ElementHandler {

    /**
     * Parses an {@code <object>} XML tag into an ObjectSpawn.
     *
     * <p>Reads the "type" integer and "typeName" string attributes and the tile
     * position, and stores the full PropertyMap in ObjectSpawn.attributes.
     *
     * @param data XML-parsed property map for this tag
     * @return a filled ObjectSpawn, or null if reading an attribute fails
     */
    private LevelProperties.ObjectSpawn readObject(PropertyMap data) {
        // A missing or unreadable attribute makes the whole tag yield null, so no partly filled
        // spawn is returned.
        try {
            LevelProperties.ObjectSpawn quest = new LevelProperties.ObjectSpawn();
            quest.type = data.getInt("type");
            quest.typeName = data.getRequiredString("typeName");
            // Keeps the same map instance, so tag-specific extra attributes stay reachable.
            quest.attributes = data;

            quest.tileX = data.getFloat("tileX");
            quest.tileY = data.getFloat("tileY");
            return quest;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Parses a {@code <mob>} XML tag into a MobSpawn.
     *
     * <p>Reads the "type" integer and "typeName" string attributes and the tile
     * position, and stores the full PropertyMap in MobSpawn.attributes.
     *
     * @param data XML-parsed property map for this tag
     * @return a filled MobSpawn, or null if reading an attribute fails
     */
    private LevelProperties.MobSpawn readMob(PropertyMap data) {
        // Same rules as readObject.
        try {
            LevelProperties.MobSpawn quest = new LevelProperties.MobSpawn();
            quest.type = data.getInt("type");
            quest.typeName = data.getRequiredString("typeName");
            quest.attributes = data;

            quest.tileX = data.getFloat("tileX");
            quest.tileY = data.getFloat("tileY");
            return quest;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public SceneElement create(String elementName, PropertyMap attrs, EngineConfig config) {
        // Always a new, empty container; the tags are added to it later through apply().
        return new LevelProperties();
    }

    @Override
    public String getName() {
        return "LevelProperties";
    }

    @Override
    public boolean accepts(SceneElement element) {
        // Accepts every element, so apply() must cope with parents of other types.
        return true;
    }

    /**
     * Parses one property tag and appends it to the running LevelProperties.
     *
     * <p>Only {@code <object>} and {@code <mob>} tags are handled; all other
     * tag names are ignored. Nothing is added when parsing failed or parent is null.
     *
     * <p>All exceptions are silently swallowed.
     */
    @Override
    public void apply(SceneElement parent, String tagName, PropertyMap attrs, EngineConfig config) {
        try {
            // A parent of any other type throws ClassCastException here, which is swallowed, so
            // the tag is skipped.
            LevelProperties m = (LevelProperties)parent;
            if (tagName.equals("object")) {
                LevelProperties.ObjectSpawn quest = readObject(attrs);
                if ((quest != null) && (parent != null)) {
                    m.addObject(quest);
                }
            } else if (tagName.equals("mob")) {
                LevelProperties.MobSpawn quest = readMob(attrs);
                if ((quest != null) && (parent != null)) {
                    m.addMob(quest);
                }
            }
        } catch (Exception e) {}
    }
}
