/*
 * Builds spark effects under the type name "sparks". Each call creates a SparksEffect and wraps it
 * in a ParticleSystem with the sparks shaders and the "particle_brick" texture. It binds the
 * effect's uniforms and registers the geometry with the geometry manager before setting a lifetime
 * of 10. A missing texture or a rejected geometry makes the call return null.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import d.a.a.d.geometry.Geometry;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleProgram;
import particle.gl.ParticleSystem;
import app.texture.TextureInfo;

public class SparksEffectFactory implements ParticleFactory {

    private EngineConfig context;
    private int particleCount;

    public SparksEffectFactory(EngineConfig context, int particleCount) {
        this.context = context;
        this.particleCount = particleCount;
    }

    @Override
    public String getTypeName() {
        return "sparks";
    }

    @Override
    public ParticleEffect createParticle() {
        SparksEffect effect = new SparksEffect(particleCount);
        TextureInfo textureInfo = context.textureManager.getTexture("particle_brick");
        if (textureInfo == null)
            return null;

        Geometry geometry = new ParticleSystem(effect, "sparks", "sparkseffect.vert", "sparkseffect.frag");
        geometry.addTexture(textureInfo);
        effect.registerUniforms((ParticleProgram)geometry);

        if (!context.geometryManager.addPrivateGeometry(geometry))
            return null;

        effect.setLifetime(10);
        return effect;
    }
}
