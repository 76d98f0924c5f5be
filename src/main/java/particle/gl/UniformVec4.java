/*
 * Named four-float uniform. values is changed in place or through setValue, and upload sends it
 * with glUniform4fv to the location ParticleSystem found after linking.
 */
package particle.gl;

import android.opengl.GLES20;

public class UniformVec4 {

    String name;
    public float[] values = new float[]{0, 0, 0, 0};
    int location;

    public UniformVec4(String name, float v1, float v2, float v3, float v4) {
        this.name = name;
        this.values[0] = v1;
        this.values[1] = v2;
        this.values[2] = v3;
        this.values[3] = v4;
    }

    public void upload() {
        // Sends one vec4 from values starting at index 0; the program must be in use.
        GLES20.glUniform4fv(location, 1, values, 0);
    }

    public void setValue(float v1, float v2, float v3, float v4) {
        values[0] = v1;
        values[1] = v2;
        values[2] = v3;
        values[3] = v4;
    }

}
