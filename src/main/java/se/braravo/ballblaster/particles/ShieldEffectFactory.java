/*
 * Builds shield effects registered under the type name "shield". Each call creates a ShieldEffect
 * and wraps it in a ParticleSystem with the shield shaders and the "particle_shield" texture. It
 * binds the effect's uniforms to that program, registers the geometry with the geometry manager
 * and sets a lifetime of 10.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import d.a.a.d.geometry.Geometry;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleProgram;
import particle.gl.ParticleSystem;
import app.texture.TextureInfo;

public class ShieldEffectFactory implements ParticleFactory {

    private EngineConfig context;
    private int particleCount;

    public ShieldEffectFactory(EngineConfig context, int particleCount) {
        this.context = context;
        this.particleCount = particleCount;
    }

    @Override
    public String getTypeName() {
        return "shield";
    }

    @Override
    public ParticleEffect createParticle() {
        ShieldEffect effect = new ShieldEffect(particleCount);
        TextureInfo textureInfo = context.textureManager.getTexture("particle_shield");
        Geometry geometry = new ParticleSystem(effect, "shield", "shieldsystem.vert", "shieldsystem.frag");
        geometry.addTexture(textureInfo);
        effect.registerUniforms((ParticleProgram)geometry);

        // If the geometry manager rejects the geometry, the call returns null, so the caller gets
        // no effect.
        if (!context.geometryManager.addPrivateGeometry(geometry))
            return null;

        effect.setLifetime(10);
        return effect;
    }
}
