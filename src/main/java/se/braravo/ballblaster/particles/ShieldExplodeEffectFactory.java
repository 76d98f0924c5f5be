/*
 * Builds ring-burst effects, registered under the type name "ballexplode". Each createParticle
 * call makes a new ShieldExplodeEffect, wraps it in a ParticleSystem with the ballexplode shaders
 * and the "particle_shield" texture, and registers its uniforms. It then hands the system to the
 * geometry manager and returns the effect with a lifetime of 10, or null if the manager refuses
 * it.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleSystem;
import app.texture.TextureInfo;

public class ShieldExplodeEffectFactory implements ParticleFactory {

	private EngineConfig engine;
	private int count;
	
	public ShieldExplodeEffectFactory(EngineConfig engine, int count) {
		this.engine = engine;
		this.count = count;
	}
	
	@Override
	public String getTypeName() {
		return "ballexplode";
	}

	@Override
	public ParticleEffect createParticle() {
		ParticleEffect particleEffect;
		ParticleSystem particleSystem;
		TextureInfo texture;
		
		// The result is typed ParticleEffect, so callers must cast it to ShieldExplodeEffect to
		// call scheduleExplosion.
		particleEffect = new ShieldExplodeEffect(count);
		texture = this.engine.textureManager.getTexture("particle_shield");
		particleSystem = new ParticleSystem(particleEffect, "ballexplode", "ballexplode.vert", "ballexplode.frag");
		particleSystem.addTexture(texture);
		particleEffect.registerUniforms(particleSystem);
        
        // If the geometry manager refuses the system, the caller gets null.
        if (!this.engine.geometryManager.addPrivateGeometry(particleSystem)) return null;
        particleEffect.setLifetime(10);
        
        return particleEffect;
	}

}
