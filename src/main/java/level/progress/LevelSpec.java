/*
 * Empty marker interface that Level implements.
 */
package level.progress;

public interface LevelSpec {
}
