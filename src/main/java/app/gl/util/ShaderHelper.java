package app.gl.util;

import android.app.Activity;
import android.opengl.GLES20;

import app.engine.GlErrorChecker;

import java.util.HashMap;

public class ShaderHelper {

    private HashMap<String, String> values = new HashMap();
    private Activity activity;

    public ShaderHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the program handle, or -1 if linking fails.
     */
    public static int linkProgram(int vertexShader, int fragmentShader)
    {
        // Create a program object and store the handle to it.
        final int programHandle = GLES20.glCreateProgram();

        // Bind the vertex shader to the program.
        GLES20.glAttachShader(programHandle, vertexShader);

        // Bind the fragment shader to the program.
        GLES20.glAttachShader(programHandle, fragmentShader);

        // Link the two shaders together into a program.
        GLES20.glLinkProgram(programHandle);

        // Get the link status.
        final int[] linkStatus = new int[1];
        // A link failure returns -1 without deleting the program object, so its handle is lost.
        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);

        // If the link failed, return -1.
        if (linkStatus[0] != GLES20.GL_TRUE)
        {
            return -1;
        }

        return programHandle;
    }

    /**
     * Compile status is never queried; a shader with syntax errors is still returned as a valid
     * handle.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GlErrorChecker.checkGlError("glShaderSource");
        GLES20.glCompileShader(shader);
        GlErrorChecker.checkGlError("glCompileShader");
        return shader;
    }

    public static void deleteProgram(int program) {
        // Guards the -1 returned by linkProgram on link failure.
        if (program >= 0) {
            GLES20.glDeleteProgram(program);
        }
    }

    public static void deleteShader(int shader) {
        if (shader >= 0) {
            GLES20.glDeleteShader(shader);
        }
    }

    /**
     * Plain string lookup; returns null for keys never set.
     */
    public String getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }
}
