/*
 * Reads a whole stream as text line by line, ending every line with "\n" (so "a\r\nb" gives
 * "a\nb\n"), closes the stream after a full read, and returns null if reading fails.
 */
package app.gl.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtils {
    public static String readStream(InputStream is) {
        try {
            StringBuffer sb = new StringBuffer();
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = r.readLine())!= null) {
                sb.append(line).append("\n");
            }
            try {
                is.close();
            } catch (Throwable t) {
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
