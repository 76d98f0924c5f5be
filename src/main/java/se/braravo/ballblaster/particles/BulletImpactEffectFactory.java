/*
 * Builds impact effects for the "bulletimpact" type name. Each createParticle call makes a new
 * BulletImpactEffect, wraps it in a ParticleSystem with the bulletimpact shaders and the
 * "particle_bulletimpact" texture, and registers the effect's uniforms on it. It passes the system
 * to the geometry manager and returns the effect, or null if the manager refuses it.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleSystem;
import app.texture.TextureInfo;

public class BulletImpactEffectFactory implements ParticleFactory {

	private EngineConfig engine;
	private int count;
	
	public BulletImpactEffectFactory(EngineConfig engine, int count) {
		this.engine = engine;
		this.count = count;
	}
	
	@Override
	public String getTypeName() {
		return "bulletimpact";
	}

	@Override
	public ParticleEffect createParticle() {
		ParticleEffect particleEffect;
		ParticleSystem particleSystem;
		TextureInfo texture;
		
		particleEffect = new BulletImpactEffect(count);
		texture = this.engine.textureManager.getTexture("particle_bulletimpact");
		particleSystem = new ParticleSystem(particleEffect, "bulletimpact", "bulletimpact.vert", "bulletimpact.frag");
		particleSystem.addTexture(texture);
		particleEffect.registerUniforms(particleSystem);
        
        // A false result from addPrivateGeometry means null is returned and the effect is not
        // used.
        if (!this.engine.geometryManager.addPrivateGeometry(particleSystem)) return null;
        particleEffect.setLifetime(10);
        
        return particleEffect;
	}
}
