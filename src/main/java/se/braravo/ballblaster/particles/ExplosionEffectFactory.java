/*
 * Builds explosion effects for the "explosion" type name. Each createParticle call makes a new
 * ExplosionEffect and fetches the "particle_explosion" texture, returning null if it is missing.
 * Otherwise it wraps the effect in a ParticleSystem with the explosion shaders and sets a blend
 * material on it. It then registers the uniforms, hands the system to the geometry manager and
 * sets the lifetime to 10.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import app.render.blend.BlendFactors;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleSystem;
import app.texture.TextureInfo;

import javax.microedition.khronos.opengles.GL10;

public class ExplosionEffectFactory implements ParticleFactory {

	private EngineConfig engine;
	private int count;
	
	public ExplosionEffectFactory(EngineConfig engine1, int count) {
		this.engine = engine1;
		this.count = count;
	}
	
	@Override
	public String getTypeName() {
		return "explosion";
	}

	@Override
	public ParticleEffect createParticle() {
		ParticleEffect particleEffect;
		ParticleSystem particleSystem;
		TextureInfo texture;
		
		particleEffect = new ExplosionEffect(count);
		texture = this.engine.textureManager.getTexture("particle_explosion");
		// A missing texture returns null before any system is built.
		if (texture == null) return null;
		particleSystem = new ParticleSystem(particleEffect, "explosion", "explosion.vert", "explosion.frag");
		particleSystem.addTexture(texture);
		// With these factors the source colour is added unscaled and the destination is scaled by
		// one minus the source alpha, the usual blend for premultiplied-alpha colour.
		particleSystem.material = new BlendFactors(GL10.GL_ONE,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
		particleEffect.registerUniforms(particleSystem);
        
        // If the geometry manager refuses the system, the caller gets null.
        if (!this.engine.geometryManager.addPrivateGeometry(particleSystem)) return null;
        particleEffect.setLifetime(10);
        
        return particleEffect;
	}

}
