package se.braravo.ballblaster.controller;

import app.scene.entity.SceneElement;
import app.util.PropertyMap;

import java.util.ArrayList;

/**
 * Scene element that collects the object and mob spawn definitions
 * parsed from a level file's XML data.
 */
public class LevelProperties extends SceneElement {

    /**
     * Holds the data for a single mob spawn parsed from the level XML.
     *
     * <p>Produced by LevelPropertiesLoader.readMob().
     */
    public static class MobSpawn {
        /** Numeric type identifier. */
        public int type;

        /** Type name of the mob. */
        public String typeName;

        /** The full attribute map of the tag. */
        public PropertyMap attributes;

        /** Spawn X position in tile coordinates. */
        public float tileX;

        /** Spawn Y position in tile coordinates. */
        public float tileY;
    }

    /**
     * Holds the data for a single world object spawn parsed from the level XML.
     *
     * <p>Produced by LevelPropertiesLoader.readObject(). Same structure as MobSpawn.
     */
    public static class ObjectSpawn {
        /** Numeric type identifier. */
        public int type;

        /** Type name of the object. */
        public String typeName;

        /** The full attribute map of the tag. */
        public PropertyMap attributes;

        /** Spawn X position in tile coordinates. */
        public float tileX;

        /** Spawn Y position in tile coordinates. */
        public float tileY;
    }

    /** All world objects declared in the level file. */
    public ArrayList<ObjectSpawn> objects = new ArrayList<>();

    /** All mobs declared in the level file. */
    public ArrayList<MobSpawn> mobs = new ArrayList<>();

    /**
     * This name must match the loader's getName().
     */
    @Override
    public String getName() {
        return "LevelProperties";
    }

    /**
     * Adds a parsed mob.
     *
     * @param quest a MobSpawn instance parsed from one XML tag
     */
    public void addMob(MobSpawn quest) {
        // Null is not checked here; the loader only passes non-null results.
        mobs.add(quest);
    }

    /**
     * Adds a parsed object.
     *
     * @param quest an ObjectSpawn instance parsed from one XML tag
     */
    public void addObject(ObjectSpawn quest) {
        objects.add(quest);
    }
}
