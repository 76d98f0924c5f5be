/*
 * Builds a start hook from one level element's attribute map; a null result means no hook.
 */
package level.progress;

import app.util.PropertyMap;

public interface LevelStartHookFactory {
    LevelStartHook createStartHook(PropertyMap properties);
}
