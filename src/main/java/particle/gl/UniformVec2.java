/*
 * Named two-float uniform. values can be changed in place or through setValue. upload sends it
 * with glUniform2fv to the location ParticleSystem found after linking.
 */
package particle.gl;

import android.opengl.GLES20;

public class UniformVec2 {

    String name;
    public float[] values = new float[]{0, 0};
    int location;

    public UniformVec2(String name, float v1, float v2) {
        this.name = name;
        this.values[0] = v1;
        this.values[1] = v2;
    }

    public void upload() {
        // Sends one vec2 taken from values starting at index 0; the program must be in use.
        GLES20.glUniform2fv(location, 1, values, 0);
    }

    public void setValue(float v1, float v2) {
        values[0] = v1;
        values[1] = v2;
    }

}
