/*
 * Supplies the level framework with this game's types: a LevelProgress for each level id and an
 * Avatar as the serializer.
 */
package se.braravo.ballblaster.core;

import level.progress.Level;
import level.progress.LevelFactory;
import level.progress.LevelSerializer;

public class ProfileFactory implements LevelFactory {
    @Override
    public Level createLevel(int id) {
        return new LevelProgress(id);
    }

    @Override
    public LevelSerializer createSerializer() {
        return new Avatar();
    }
}
