/*
 * Lets a factory-supplied object store and restore manager-wide data under the managerData key of
 * the save file.
 */
package level.progress;

import org.json.JSONObject;

public abstract class LevelSerializer {

    protected abstract void writeData(JSONObject obj);

    protected abstract void readData(JSONObject obj);

}
