/*
 * Builds an event hook from one level element's attribute map; the parser accepts a null result.
 */
package level.progress;

import app.util.PropertyMap;

public interface LevelEventHookFactory {
    LevelEventHook createEventHook(PropertyMap properties);
}
