/*
 * Builds trail effects for the "bullettrail" type name. Each createParticle call makes a new
 * BulletTrailEffect and fetches the "particle_shield" texture, returning null if that texture is
 * missing. Otherwise it wraps the effect in a ParticleSystem with the bullettrail shaders,
 * registers the effect's uniforms and hands the system to the geometry manager. The lifetime is
 * set to 8 only after the manager accepts the system.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleSystem;
import app.texture.TextureInfo;

public class BulletTrailEffectFactory implements ParticleFactory {

	private EngineConfig engine;
	private int count;
	
	public BulletTrailEffectFactory(EngineConfig engine, int count) {
		this.engine = engine;
		this.count = count;
	}
	
	@Override
	public String getTypeName() {
		return "bullettrail";
	}

	@Override
	public ParticleEffect createParticle() {
		ParticleEffect particleEffect;
		ParticleSystem particleSystem;
		TextureInfo texture;
		
		particleEffect = new BulletTrailEffect(count);
		texture = this.engine.textureManager.getTexture("particle_shield");
		// A missing texture stops creation before any ParticleSystem is built or registered.
		if (texture == null) return null;
		particleSystem = new ParticleSystem(particleEffect, "bullettrail", "bullettrail.vert", "bullettrail.frag");
		particleSystem.addTexture(texture);
		particleEffect.registerUniforms(particleSystem);
        
        // If the geometry manager refuses the system, the caller gets null.
        if (!this.engine.geometryManager.addPrivateGeometry(particleSystem)) return null;
        particleEffect.setLifetime(8);
        
        return particleEffect;
	}

}
