/*
 * Named three-float uniform. values is changed in place or through setValue, and upload sends it
 * with glUniform3fv to the location ParticleSystem found after linking.
 */
package particle.gl;

import android.opengl.GLES20;

public class UniformVec3 {

    String name;
    public float[] values = new float[]{0, 0, 0};
    int location;

    /**
     * All three components start at 0 with this constructor.
     */
    public UniformVec3(String name) {
        this.name = name;
    }

    public UniformVec3(String name, float v1, float v2, float v3) {
        this.name = name;
        this.values[0] = v1;
        this.values[1] = v2;
        this.values[2] = v3;
    }

    public void upload() {
        // Sends one vec3 from values starting at index 0; the program must be in use.
        GLES20.glUniform3fv(location, 1, values, 0);
    }

    public void setValue(float v1, float v2, float v3) {
        values[0] = v1;
        values[1] = v2;
        values[2] = v3;
    }

}
