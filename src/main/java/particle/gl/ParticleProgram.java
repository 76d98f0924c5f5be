/*
 * Collects the uniforms and per-vertex float attributes a shader needs; addAttribute returns the
 * new attribute's index.
 */
package particle.gl;

public interface ParticleProgram {

    void addFloatUniform(UniformFloat uniform);

    void addVec2Uniform(UniformVec2 vec);

    void addVec3Uniform(UniformVec3 vec);

    void addVec4Uniform(UniformVec4 vec);

    int addAttribute(String name, int componentCount, int offset, float[] data);

}
