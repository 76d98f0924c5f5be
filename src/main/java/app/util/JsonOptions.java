/*
 * Reads typed values from a JSONObject and returns the given default whenever the lookup throws:
 * when the key is absent, the value won't convert, or the object is null.
 */
package app.util;

import org.json.JSONObject;

public class JsonOptions
{
	public static float optFloat(JSONObject jsonObject, String key, float defaultValue)
	{
		try{
			// The double is narrowed to float, so large or very precise numbers lose digits.
			return (float)jsonObject.getDouble(key);
		}
		catch(Exception exc){}
		return defaultValue;
	}

	public static int optInt(JSONObject jsonObject, String key, int defaultValue)
	{
		try{
			return jsonObject.getInt(key);
		}
		catch(Exception exc){}
		return defaultValue;
	}

	public static boolean optBoolean(JSONObject jsonObject, String key, boolean defaultValue)
	{
		try{
			return jsonObject.getBoolean(key);
		}
		catch(Exception exc){}
		return defaultValue;
	}
}
