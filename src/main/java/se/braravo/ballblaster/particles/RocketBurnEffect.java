/*
 * Defines an exhaust plume that keeps running until its exit hook shortens it. fillParticles sends
 * every particle backward along -x with a small vertical spread, and only the time uniform goes to
 * the shader. reset sets the time to 0 and the end to 30. onEnter moves the end to one unit past
 * the current time, and onExit moves it one unit before, so the next onUpdate finishes the effect.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleProgram;
import particle.gl.UniformFloat;

import java.util.Random;

public class RocketBurnEffect  extends ParticleEffect {
	private int particleCount;
	private UniformFloat timeUniform = new UniformFloat("uTime");
	/**
	 * Time at which onUpdate finishes the effect, not a length of time; the lifecycle hooks
	 * rewrite it relative to the current time.
	 */
	private double duration;

	public RocketBurnEffect(int particleCount) {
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
		// Replaces the 30 from reset, leaving one more unit of burn from this point.
		this.duration = this.timeUniform.value + 1;
	}

	@Override
	public void reset() {
		this.timeUniform.value = 0;
		this.duration = 30;
	}

	@Override
	public void onExit() {
		// One unit in the past makes the next update's check pass.
		this.duration = this.timeUniform.value - 1;
	}

	@Override
	protected void onUpdate(double deltaTime) {
		this.timeUniform.value += deltaTime;
		if (this.timeUniform.value > this.duration)
		{
			setFinished(true);
		}
	}

	@Override
	public void fillParticles(ParticleProgram program) {
		
		// Randomly generate the particle attributes
		Random myRand = new Random();
		// The first draw is discarded before the loop.
		myRand.nextFloat();

		float[] direction = new float[4 * particleCount];
        
        for (int i = 0; i < particleCount; i++) {
        	// x is -200..-100, always negative, while y is -37.5..37.5, z is 0..1.5 and w is fixed
        	// at 1.5.
        	direction[i * 4 + 0] = -(myRand.nextFloat() * 0.5f + 0.5f) * 200;
        	direction[i * 4 + 1] = (myRand.nextFloat() - 0.5f) * 75;
        	direction[i * 4 + 2] = myRand.nextFloat() * 1.5f;
        	direction[i * 4 + 3] = 1.5f;
            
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
