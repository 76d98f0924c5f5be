/*
 * Named float uniform whose value is sent on each draw. ParticleSystem fills location after
 * linking, and upload needs the owning program in use.
 */
package particle.gl;

import android.opengl.GLES20;

public class UniformFloat {

    String name;
    public float value;
    int location;

    /**
     * value starts at 0 with this constructor.
     */
    public UniformFloat(String name) {
        this.name = name;
    }

    public UniformFloat(String name, float value) {
        this.name = name;
        this.value = value;
    }

    public void upload() {
        GLES20.glUniform1f(location, value);
    }

}
