/*
 * Builds ball-bounce effects for the "ballbounce" type name. Each createParticle call makes a new
 * BallBounceEffect, wraps it in a ParticleSystem with the ballbounce shaders and the
 * "particle_explosion" texture, and lets the effect register its uniforms on that system. It then
 * hands the system to the engine's geometry manager and returns the effect, or null if the manager
 * rejects the system.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleSystem;
import app.texture.TextureInfo;

public class BallBounceEffectFactory implements ParticleFactory {

	private EngineConfig engine;
	private int count;
	
	public BallBounceEffectFactory(EngineConfig engine, int count) {
		this.engine = engine;
		this.count = count;
	}
	
	@Override
	public String getTypeName() {
		return "ballbounce";
	}

	@Override
	public ParticleEffect createParticle() {
		ParticleEffect particleEffect;
		ParticleSystem particleSystem;
		TextureInfo texture;
		
		particleEffect = new BallBounceEffect(count);
		texture = this.engine.textureManager.getTexture("particle_explosion");
		particleSystem = new ParticleSystem(particleEffect, "ballbounce", "ballbounce.vert", "ballbounce.frag");
		particleSystem.addTexture(texture);
		particleEffect.registerUniforms(particleSystem);
        
        // If the geometry manager refuses the system, the new effect is dropped and the caller
        // gets null, so callers must check for it.
        if (!this.engine.geometryManager.addPrivateGeometry(particleSystem)) return null;
        // The lifetime is set only on an effect whose system was accepted.
        particleEffect.setLifetime(10);
        
        return particleEffect;
	}

}
