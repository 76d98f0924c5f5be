/*
 * Formats counts and turns delimited text into string, float and int arrays. PropertyMap splits
 * its values here on ; and , before parsing them.
 */
package app.util;

public class StringUtils{
	public static String formatCount(int count)
	{
		// Counts above 100000 are shown in thousands, truncated: 100000 stays 100000, and 150999
		// becomes 150k.
		if (count > 100000) {
			int value = count / 1000;
			return "" + value + "k";
		} else {
			return "" + count;
		}
	}

	public static float[] parseFloats(String[] strings) {
		if(strings!=null){
			float[] floats = new float[strings.length];
			for(int i=0;i<strings.length;i++){
				try{
					// A part that fails to parse leaves 0 in its slot instead of stopping the
					// loop.
					floats[i] = Float.parseFloat(strings[i]);
				}
				catch(Exception exc){}
			}
			return floats;
		}
		return null;
	}

	// Splits at any of the given delimiter characters; an empty string gives an empty array
	public static String[] splitByDelimiters(String string, String delimiters) {
		char[] delimiter = delimiters.toCharArray();
		char[] chars = string.toCharArray();

		// A non-empty string with n delimiters gives n+1 parts. So a,,b gives a, an empty part and
		// b, and a trailing comma adds an empty last part.
		int numValues = (chars.length > 0 ? 1 : 0);
		for(int a=0;a<chars.length;a++){
			for(int b=0;b<delimiter.length;b++){
				if(chars[a]==delimiter[b]){numValues++; break;}
			}
		}

		int index = 0;
		StringBuilder temp = new StringBuilder();
		String[] values = new String[numValues];

		for(int a=0;a<chars.length;a++){
			boolean isDelimiter = false;
			for(int b=0;b<delimiter.length;b++){
				if(chars[a]==delimiter[b]){isDelimiter = true; break;}
			}
			if(isDelimiter){
				values[index] = temp.toString();
				index++;
				temp.setLength(0);
				if(index >= numValues)
					break;
			}
			else
				temp.append(chars[a]);
		}

		// Stores the text after the last delimiter as the final part.
		if(index < numValues)
			values[index] = temp.toString();

		return values;
	}

	public static int[] parseInts(String[] strings) {
		if(strings!=null){
			int[] ints = new int[strings.length];
			for(int i=0;i<strings.length;i++){
				try{
					ints[i] = Integer.parseInt(strings[i]);
				}
				catch(Exception exc){}
			}
			return ints;
		}
		return null;
	}
}
