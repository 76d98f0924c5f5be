/*
 * Defines a short impact spray that falls under a shared gravity term. fillParticles gives each
 * particle a random horizontal sign and speed, and onUpdate integrates one vertical velocity into
 * the "gOffset" uniform. Both the time and the offset go to the shader through registerUniforms.
 * The effect finishes once its time passes 0.6, and reset clears time, offset and velocity so it
 * can run again.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleProgram;
import particle.gl.UniformFloat;

import java.util.Random;

public class BulletImpactEffect extends ParticleEffect {
	private int particleCount;
	private UniformFloat timeUniform = new UniformFloat("uTime");
	/**
	 * Shared vertical displacement, starting at 0 and driven downward by onUpdate.
	 */
	private UniformFloat offsetUniform = new UniformFloat("gOffset", 0);
	private float velocityY;

	public BulletImpactEffect(int particleCount) {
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
		this.timeUniform.value = 0;
		this.offsetUniform.value = 0;
		this.velocityY = 0;
	}

	@Override
	public void onExit() {

	}

	@Override
	protected void onUpdate(double deltaTime) {
		this.timeUniform.value += deltaTime;
		// Gravity is 400 per unit time squared, and velocity is updated before the offset: dt 0.1
		// from rest gives velocity -40 and offset -4.
		this.velocityY -= 400 * deltaTime;
		offsetUniform.value += this.velocityY * deltaTime;
		if (this.timeUniform.value > 0.6) {
			setFinished(true);
		}
	}

	@Override
	public void fillParticles(ParticleProgram program) {

		// Randomly generate the particle attributes
		Random myRand = new Random();
		// The first random value is thrown away, so particle values start from the second draw.
		myRand.nextFloat();

		float[] direction = new float[4 * particleCount];

		for (int i = 0; i < particleCount; i++) {
			// Same layout as BrickEffect with doubled scales: x magnitude 12..200 with a random
			// sign, y 180..600, z 0.5..1 with the sign of x, and w 10..20.
			direction[i * 4 + 0] = (myRand.nextFloat() * 0.47F + 0.03f) * 400;
			if (myRand.nextBoolean()) // Flip a coin
			{
				direction[i * 4 + 0] = -direction[i * 4 + 0];
			}
			direction[i * 4 + 1] = (myRand.nextFloat() * 0.7f + 0.3f) * 600;
			direction[i * 4 + 2] = myRand.nextFloat() * 0.5f + 0.5f;
			if (direction[i * 4 + 0] < 0) {
				direction[i * 4 + 2] = -direction[i * 4 + 2];
			}
			direction[i * 4 + 3] = myRand.nextFloat() * 10 + 10;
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
		program.addFloatUniform(offsetUniform);
	}
}
