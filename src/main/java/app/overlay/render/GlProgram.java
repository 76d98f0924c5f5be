package app.overlay.render;

import android.opengl.GLES20;

import app.engine.GlErrorChecker;
import app.math.Matrix4;

public abstract class GlProgram {
    public int program = -1;
    public int vertexShader = -1, fragmentShader = -1;

    public abstract void draw(BaseWidget widget, TexturedMesh surface, Matrix4 mvpMatrix);

    /**
     * Each handle is set to -1 after deletion, so repeated calls are no-ops. GL errors are logged
     * after each deletion, so an earlier error does not keep the shaders from being deleted.
     */
    public void delete() {
        try {
            if (program >= 0) {
                GLES20.glDeleteProgram(program);
                program = -1;
                GlErrorChecker.logGlErrors("OverlayProgram::deleteProgram");
            }
            if (vertexShader >= 0) {
                GLES20.glDeleteShader(vertexShader);
                vertexShader = -1;
                GlErrorChecker.logGlErrors("OverlayProgram::deleteVertexShader");
            }
            if (fragmentShader >= 0) {
                GLES20.glDeleteShader(fragmentShader);
                fragmentShader = -1;
                GlErrorChecker.logGlErrors("OverlayProgram::deleteFragmentShader");
            }
        } catch (Exception ex) {}
    }
}
