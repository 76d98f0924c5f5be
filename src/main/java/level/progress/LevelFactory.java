/*
 * Supplies one Level per level id and the single serializer that a LevelManager uses for its own
 * save data.
 */
package level.progress;

public interface LevelFactory {
    Level createLevel(int levelId);

    LevelSerializer createSerializer();
}
