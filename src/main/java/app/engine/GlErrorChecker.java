/*
 * checkGlError reads one pending GL error, logs it and throws, which aborts the caller;
 * logGlErrors drains every pending error and only logs them.
 */
package app.engine;

import android.opengl.GLES20;
import android.util.Log;

public class GlErrorChecker {
  public static void checkGlError(String glOperation) {
    int error = GLES20.glGetError();
    if (error != GLES20.GL_NO_ERROR) {
      Log.e("GameEngine", glOperation + ": glError " + error);
      throw new RuntimeException(glOperation + ": glError " + error);
    }
  }

  public static void logGlErrors(String glOperation) {
    int error;
    while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
      Log.e("GameEngine", glOperation + ": glError " + error);
    }
  }
}
