/*
 * Builds smoke effects under the type name "smoke". Each call creates a SmokeEffect, looks up the
 * "particle_smoke" texture and wraps the effect in a ParticleSystem with the smoke shaders and
 * blend factors. It binds the uniforms, registers the geometry and sets a lifetime of 10. It
 * returns null when the texture is missing or the geometry is rejected.
 */
package se.braravo.ballblaster.particles;

import android.opengl.GLES20;

import app.engine.EngineConfig;
import d.a.a.d.geometry.Geometry;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleProgram;
import particle.gl.ParticleSystem;
import app.render.blend.BlendFactors;
import app.texture.TextureInfo;

public class SmokeEffectFactory implements ParticleFactory {

    private EngineConfig context;
    private int particleCount;

    public SmokeEffectFactory(EngineConfig context, int particleCount) {
        this.context = context;
        this.particleCount = particleCount;
    }

    @Override
    public String getTypeName() {
        return "smoke";
    }

    @Override
    public ParticleEffect createParticle() {
        SmokeEffect effect = new SmokeEffect(particleCount);
        TextureInfo textureInfo = context.textureManager.getTexture("particle_smoke");
        if (textureInfo == null)
            return null;

        Geometry geometry = new ParticleSystem(effect, "smoke", "smoke.vert", "smoke.frag");
        geometry.addTexture(textureInfo);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending: the source color is
        // added unscaled over the destination, which is dimmed by the source alpha.
        geometry.material = new BlendFactors(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        effect.registerUniforms((ParticleProgram)geometry);

        if (!context.geometryManager.addPrivateGeometry(geometry))
            return null;

        effect.setLifetime(10);
        return effect;
    }
}
