/*
 * Defines a short particle burst that runs on a single time value. fillParticles packs four random
 * floats per particle into one "aParticle" attribute, and registerUniforms exposes only the time
 * uniform to the shader. Each onUpdate adds the frame's deltaTime to that uniform and marks the
 * effect finished once it passes 1.2. reset sets the time back to zero so the instance can run
 * again, and the other lifecycle hooks do nothing.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleProgram;
import particle.gl.UniformFloat;

import java.util.Random;

public class BallBounceEffect  extends ParticleEffect {

	private int particleCount;
	private UniformFloat timeUniform = new UniformFloat("uTime");

	public BallBounceEffect(int particleCount) {
		super();
		this.particleCount = particleCount;
	}

	@Override
	public int getParticleCount() {
		return particleCount;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onEnter() {
		
	}

	@Override
	public void reset() {
        timeUniform.value = 0;
	}

	@Override
	public void onExit() {
		
	}

	@Override
	protected void onUpdate(double deltaTime) {
		this.timeUniform.value += deltaTime;
		// The value builds up in deltaTime units; with steps of 1/60 the check first passes around
		// the 73rd update.
		if (this.timeUniform.value > 1.2f)
		{
			setFinished(true);
		}
	}

	@Override
	public void fillParticles(ParticleProgram program) {
		
		// Randomly generate the particle attributes
		Random myRand = new Random();
		// One value is drawn and thrown away before the loop, so the particle values start from
		// the second draw.
		myRand.nextFloat();

		float[] direction = new float[4 * particleCount];
        
        for (int i = 0; i < particleCount; i++) {
        	// Each particle gets x in -250..250, y in -50..50 and z in -10..10, each centred on
        	// zero, and w in 5..10 from (0.5..1) scaled by 10.
        	direction[i * 4 + 0] = (myRand.nextFloat() - 0.5f) * 500;
        	direction[i * 4 + 1] = (myRand.nextFloat() - 0.5f) * 100;
        	direction[i * 4 + 2] = (myRand.nextFloat() - 0.5f) * 20;
        	direction[i * 4 + 3] = (myRand.nextFloat() * 0.5f + 0.5f) * 10;
            
        }
        program.addAttribute("aParticle", 4, 0, direction);
	}


	@Override
	protected boolean handleEvent(EngineConfig config) {
		return false;
	}

	@Override
	public void registerUniforms(ParticleProgram program) {
		program.addFloatUniform(timeUniform);
	}

}
