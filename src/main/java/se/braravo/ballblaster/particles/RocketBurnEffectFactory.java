/*
 * Builds exhaust effects for the "rocketburn" type name. Each createParticle call makes a new
 * RocketBurnEffect, wraps it in a ParticleSystem with the rocketburn shaders and the
 * "particle_explosion" texture, and registers its uniforms. It then hands the system to the
 * geometry manager and returns the effect with a lifetime of 6, or null if the manager rejects the
 * system.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleSystem;
import app.texture.TextureInfo;

public class RocketBurnEffectFactory implements ParticleFactory {

	private EngineConfig engine;
	private int count;
	
	public RocketBurnEffectFactory(EngineConfig engine, int count) {
		this.engine = engine;
		this.count = count;
	}
	
	@Override
	public String getTypeName() {
		return "rocketburn";
	}

	@Override
	public ParticleEffect createParticle() {
		ParticleEffect particleEffect;
		ParticleSystem particleSystem;
		TextureInfo texture;
		
		particleEffect = new RocketBurnEffect(count);
		texture = this.engine.textureManager.getTexture("particle_explosion");
		particleSystem = new ParticleSystem(particleEffect, "rocketburn", "rocketburn.vert", "rocketburn.frag");
		particleSystem.addTexture(texture);
		particleEffect.registerUniforms(particleSystem);
        
        // If the geometry manager refuses the system, the caller gets null.
        if (!this.engine.geometryManager.addPrivateGeometry(particleSystem)) return null;
        particleEffect.setLifetime(6);
        
        return particleEffect;
	}
}
