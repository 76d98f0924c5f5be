/*
 * Draws one particle effect as a list of GL points with a shader whose uniforms and vertex
 * attributes are registered at run time. Callers add them through the ParticleProgram methods, and
 * onProgramLinked then looks up each location by name. draw uploads the uniform values, points
 * each attribute at its float buffer and draws particleCount points using the first texture.
 * loadBuffers re-registers this system with its emitter, and releaseBuffers drops the attributes.
 */
package particle.gl;

import android.opengl.GLES20;

import app.engine.GlErrorChecker;
import d.a.a.d.geometry.Geometry;
import app.scene.entity.Entity;

public class ParticleSystem extends Geometry implements ParticleProgram {

    private int textureLocation;

    /**
     * Each array grows by one element per add and keeps registration order; the arrays start
     * empty, so the draw loops need no null checks.
     */
    private UniformFloat[] floatUniforms = new UniformFloat[0];
    private UniformVec2[] vec2Uniforms = new UniformVec2[0];
    private UniformVec3[] vec3Uniforms = new UniformVec3[0];
    private UniformVec4[] vec4Uniforms = new UniformVec4[0];
    private VertexAttribute[] attributes = new VertexAttribute[0];
    private ParticleEffect emitter;
    /**
     * Fixed at construction from the emitter; it is the vertex count of every draw.
     */
    private int particleCount;
    private int mvpLocation;

    public ParticleSystem(ParticleEffect emitter, String customName, String vertexShader, String fragmentShader) {
        super(customName, vertexShader, fragmentShader);
        this.emitter = emitter;
        this.particleCount = emitter.getParticleCount();
    }

    @Override
    public void addFloatUniform(UniformFloat uniform) {
        // Copies into an array one element longer. The vec2, vec3 and vec4 adds below and
        // addAttribute grow their arrays the same way.
        UniformFloat[] temp = new UniformFloat[this.floatUniforms.length + 1];
        for (int i = 0; i < floatUniforms.length; ++i) {
            temp[i] = floatUniforms[i];
        }
        temp[floatUniforms.length] = uniform;
        floatUniforms = temp;
    }

    @Override
    public void addVec2Uniform(UniformVec2 vec) {
        UniformVec2[] temp = new UniformVec2[this.vec2Uniforms.length + 1];
        for (int i = 0; i < vec2Uniforms.length; ++i) {
            temp[i] = vec2Uniforms[i];
        }
        temp[vec2Uniforms.length] = vec;
        vec2Uniforms = temp;
    }

    @Override
    public void addVec3Uniform(UniformVec3 vec) {
        UniformVec3[] temp = new UniformVec3[this.vec3Uniforms.length + 1];
        for (int i = 0; i < vec3Uniforms.length; ++i) {
            temp[i] = vec3Uniforms[i];
        }
        temp[vec3Uniforms.length] = vec;
        vec3Uniforms = temp;
    }

    @Override
    public void addVec4Uniform(UniformVec4 vec) {
        UniformVec4[] temp = new UniformVec4[this.vec4Uniforms.length + 1];
        for (int i = 0; i < vec4Uniforms.length; ++i) {
            temp[i] = vec4Uniforms[i];
        }
        temp[vec4Uniforms.length] = vec;
        vec4Uniforms = temp;
    }

    @Override
    public int addAttribute(String name, int componentCount, int offset, float[] data) {
        VertexAttribute[] temp = new VertexAttribute[this.attributes.length + 1];
        for (int i = 0; i < attributes.length; ++i) {
            temp[i] = attributes[i];
        }
        temp[attributes.length] = new VertexAttribute(name, componentCount, offset, data);
        attributes = temp;
        // Index of the new attribute: 0 for the first call, 1 for the second.
        return attributes.length - 1;
    }

    @Override
    public void onProgramLinked() {
        // Locations are looked up by name only here. An entry added after this call keeps location
        // 0 until the next link. GL returns -1 for a name the shader does not use, and ignores
        // uniform uploads to -1.
        mvpLocation = GLES20.glGetUniformLocation(this.program, "u_MVPMatrix");
        textureLocation = GLES20.glGetUniformLocation(this.program, "uTexture");

        for (int i = 0; i < floatUniforms.length; ++i) {
            floatUniforms[i].location = GLES20.glGetUniformLocation(this.program, floatUniforms[i].name);
        }
        for (int i = 0; i < vec2Uniforms.length; ++i) {
            vec2Uniforms[i].location = GLES20.glGetUniformLocation(this.program, vec2Uniforms[i].name);
        }
        for (int i = 0; i < vec3Uniforms.length; ++i) {
            vec3Uniforms[i].location = GLES20.glGetUniformLocation(this.program, vec3Uniforms[i].name);
        }
        for (int i = 0; i < vec4Uniforms.length; ++i) {
            vec4Uniforms[i].location = GLES20.glGetUniformLocation(this.program, vec4Uniforms[i].name);
        }

        for (int i = 0; i < attributes.length; ++i) {
            attributes[i].location = GLES20.glGetAttribLocation(this.program, attributes[i].name);
        }

        // One error check covers all the lookups above.
        GlErrorChecker.checkGlError("ParticleGeometry::bindGLParameters");

    }

    @Override
    public void draw(Entity renderable, float[] modelProjection) {
        // The program must be current before the glUniform calls, since GL applies them to the
        // program in use.
        GLES20.glUseProgram(this.program);

        // Pass in model view projection matrix.
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, modelProjection, 0);

        for (int i = 0; i < floatUniforms.length; ++i) {
            floatUniforms[i].upload();
        }
        for (int i = 0; i < vec2Uniforms.length; ++i) {
            vec2Uniforms[i].upload();
        }
        for (int i = 0; i < vec3Uniforms.length; ++i) {
            vec3Uniforms[i].upload();
        }
        for (int i = 0; i < vec4Uniforms.length; ++i) {
            vec4Uniforms[i].upload();
        }

        for (int i = 0; i < attributes.length; ++i) {
            GLES20.glEnableVertexAttribArray(this.attributes[i].location);
            // The stride is componentCount floats of 4 bytes each, so data is read tightly packed;
            // a 3-component attribute has a stride of 12.
            GLES20.glVertexAttribPointer(this.attributes[i].location, attributes[i].componentCount, GLES20.GL_FLOAT, false, attributes[i].componentCount * 4, attributes[i].buffer);
        }

        // The texture is bound on unit 0, and the sampler uniform is set to 0 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0].textureId);
        GLES20.glUniform1i(this.textureLocation, 0);

        // Each particle is one vertex, so every attribute buffer must hold particleCount groups of
        // componentCount floats.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particleCount);

        for (int i = 0; i < attributes.length; ++i) {
            // Disabling the arrays afterwards keeps them from staying enabled for later draws of
            // other geometry.
            GLES20.glDisableVertexAttribArray(this.attributes[i].location);
        }
    }

    @Override
    public void loadBuffers() {
        // Re-registers this system with its emitter each time buffers are loaded.
        emitter.removeProgram(this);
        emitter.addProgram(this);
    }

    @Override
    public void releaseBuffers() {
        // After this, draw enables no attributes until new ones are added and onProgramLinked
        // looks up their locations.
        attributes = new VertexAttribute[0];
    }

}
