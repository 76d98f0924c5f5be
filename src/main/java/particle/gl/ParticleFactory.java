/*
 * Creates effects of one named type; ParticleSystemManager maps that name to the pool filled by
 * createParticle.
 */
package particle.gl;

public interface ParticleFactory {

    String getTypeName();

    ParticleEffect createParticle();

}
