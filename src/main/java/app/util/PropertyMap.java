/*
 * Stores string attributes by name and converts them on read. Methods that take a default return
 * it when the key is absent or parsing throws. Methods without a default throw an Exception for a
 * missing key and let parse errors reach the caller.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class PropertyMap{

	private Map<String,String> values;
	
	public PropertyMap(){this.values=new HashMap<String,String>();}
	
	public void put(String name, String value){this.values.put(name, value);}

	/**
	 * A key mapped to null through put counts as absent, the same as a key never put.
	 */
	public boolean hasKey(String key){return this.values.get(key)!=null;}

	public double getDouble(String key, double defaultValue){
		try{
			String value = this.values.get(key);
			if(value!=null)
				return Double.parseDouble(value);
		}
		catch(Exception exc){}
		return defaultValue;
	}
	
	public float getFloat(String key, float defaultValue){
		try{
			String value = this.values.get(key);
			if(value!=null)
				return Float.parseFloat(value);
		}
		catch(Exception exc){}
		return defaultValue;
	}
	
	public String getString(String key){return this.values.get(key);}

	public boolean getBoolean(String key, boolean defaultValue){
		try{
			String value = this.values.get(key);
			if(value!=null)
				return Boolean.parseBoolean(value);
		}
		catch(Exception exc){}
		return defaultValue;
	}

	// Fixed-size result; components that are missing or fail to parse stay 0
	public float[] getFloatArray(String key, int componentCount) throws Exception{
		String value = this.values.get(key);
		if(value==null) throw new Exception("Key not found");
		// For the value 1,,3 and componentCount 4, the parts are 1, empty and 3, giving [1, 0, 3,
		// 0]. Parts beyond componentCount are ignored.
		String[] parts = StringUtils.splitByDelimiters(value, ";,");
		float[] result = new float[componentCount];
		for(int i=0;i<parts.length && i<componentCount;i++){
			try{
				result[i] = Float.parseFloat(parts[i]);
			}
			catch(Exception exc){}
		}
		return result;
	}

	public float getFloat(String key) throws Exception {
		String value = this.values.get(key);
		if(value==null) throw new Exception("Key not found");
		return Float.parseFloat(value);
	}
	
	public int getInt(String key, int defaultValue){
		try{
			String value = this.values.get(key);
			if(value!=null)
				return Integer.parseInt(value);
		}
		catch(Exception exc){}
		return defaultValue;
	}
	public String getString(String key, String defaultValue){
		try{
			String value = this.values.get(key);
			if(value!=null)
				return value;
		}
		catch(Exception exc){}
		return defaultValue;
	}

	public float[] getFloatArray(String key) throws Exception{
		String value = this.values.get(key);
		if(value==null) throw new Exception("Key not found");
		// Here the array length follows the number of parts, so 1;2,x gives [1, 2, 0], with the
		// unparseable part left at 0.
		return StringUtils.parseFloats(StringUtils.splitByDelimiters(value, ";,"));
	}

	public int getInt(String key) throws Exception {
		String value = this.values.get(key);
		if(value==null) throw new Exception("Key not found");
		// A value such as 1.5 makes Integer.parseInt throw NumberFormatException to the caller,
		// unlike getInt with a default.
		return Integer.parseInt(value);
	}
	
	public int[] getIntArray(String key) throws Exception {
		String value = this.values.get(key);
		if(value==null) throw new Exception("Key not found");
		return StringUtils.parseInts(StringUtils.splitByDelimiters(value, ";,"));
	}

	public String getRequiredString(String key) throws Exception {
		String value = this.values.get(key);
		if(value!=null) return value;
		throw new Exception("Key not found");
	}
}
