/*
 * Builds brick debris effects for the "bricks" type name. Each createParticle call makes a new
 * BrickEffect, wraps it in a ParticleSystem with the brickssystem shaders and the "particle_brick"
 * texture, and registers the effect's uniforms on it. The system is then handed to the engine's
 * geometry manager, and the effect is returned or null on rejection.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleSystem;
import app.texture.TextureInfo;

public class BrickEffectFactory implements ParticleFactory{

	private EngineConfig engine;
	private int count;
	
	public BrickEffectFactory(EngineConfig engine, int count) {
		this.engine = engine;
		this.count = count;
	}
	
	@Override
	public String getTypeName() {
		return "bricks";
	}
	
	@Override
	public ParticleEffect createParticle() {
		ParticleEffect particleEffect;
		ParticleSystem particleSystem;
		TextureInfo texture;
		
		// The static type is ParticleEffect, so callers that want setColor or setTimeRange must
		// cast the result to BrickEffect.
		particleEffect = new BrickEffect(count);
		texture = this.engine.textureManager.getTexture("particle_brick");
		particleSystem = new ParticleSystem(particleEffect, "bricks", "brickssystem.vert", "brickssystem.frag");
		particleSystem.addTexture(texture);
		particleEffect.registerUniforms(particleSystem);
        
        // If the geometry manager refuses the system, the caller gets null instead of an effect.
        if (!this.engine.geometryManager.addPrivateGeometry(particleSystem)) return null;
        particleEffect.setLifetime(10);
        
        return particleEffect;
	}
}
