/*
 * Declares one run action; the level XML parser runs each start hook it is given once, while
 * reading that level.
 */
package level.progress;

public abstract class LevelStartHook {

    public abstract void run();

}
