/*
 * Declares one run action; the level XML parser runs each hook it is given once, while reading
 * that level.
 */
package level.progress;

public abstract class LevelEventHook {

    public abstract void run();

}
