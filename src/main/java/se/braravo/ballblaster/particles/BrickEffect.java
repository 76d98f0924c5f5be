/*
 * Defines a debris burst whose particle motion is split between the CPU and the shader.
 * fillParticles gives each particle a random spread and speed, and onUpdate integrates one shared
 * vertical fall under gravity into the offset uniform. Public setters write colour, velocity
 * scale, size range and start/end times into the uniforms that registerUniforms hands to the
 * program. The effect finishes once its time passes lifetime, which setTimeRange can change.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleProgram;
import particle.gl.UniformFloat;
import particle.gl.UniformVec2;
import particle.gl.UniformVec4;

import java.util.Random;

public class BrickEffect extends ParticleEffect {

	private int particleCount;
	private UniformFloat timeUniform = new UniformFloat("uTime");
	/**
	 * Shared vertical displacement from gravity, recomputed on the CPU each update and read by the
	 * shader.
	 */
	private UniformFloat gravityOffsetUniform = new UniformFloat(
			"uGravityOffset", 0);
	private UniformVec2 velocityMultiplierUniform = new UniformVec2(
			"uVelocityMultiplier", 1, 1);
	/**
	 * Packs min size, max size, start time and end time; setSizeRange writes slots 0 and 1 and
	 * setTimeRange writes slots 2 and 3.
	 */
	private UniformVec4 sizeAndTimeUniform = new UniformVec4(
			"uParticleSizeAndTime", 80, 15, 1, 2);
	private UniformVec4 colorUniform = new UniformVec4("uColor", 1, 1, 1, 1);
	private float velocityY;
	private float gravity = 250;
	/**
	 * Time after which onUpdate marks the effect finished; setTimeRange replaces it with the
	 * adjusted end.
	 */
	private float lifetime = 2.1f;

	public BrickEffect(int particleCount) {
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
		this.gravityOffsetUniform.value = 0;
		// Velocity and offset are cleared together with time; otherwise a reused effect would
		// start partway through the previous run's fall.
		this.velocityY = 0;
	}

	@Override
	public void onExit() {

	}

	@Override
	protected void onUpdate(double deltaTime) {
		this.timeUniform.value += deltaTime;
		// Velocity is updated first and the offset then moves by the new velocity. From rest with
		// dt 0.1, velocity becomes -25 and offset -2.5; the next step gives -50 and -7.5.
		this.velocityY = (float) (this.velocityY - gravity * deltaTime);
		this.gravityOffsetUniform.value += this.velocityY * deltaTime;
		if (this.timeUniform.value > lifetime) {
			setFinished(true);
		}
	}

	public void setTimeRange(float millisToStart, float millisToEnd) {
		// The end must lie after the start
		if (millisToEnd <= millisToStart) {
			// Example: start 1.0 and end 0.5 become start 1.0 and end 1.01.
			millisToEnd = millisToStart + 0.01f;
		}
		// Lifetime takes the adjusted end, the same as the shader gets.
		this.lifetime = millisToEnd;
		float timeSpans[];
		// This is the uniform's own array, so the writes below change what the shader receives
		// without a setter call.
		timeSpans = sizeAndTimeUniform.values;
		timeSpans[2] = millisToStart;
		timeSpans[3] = millisToEnd;
	}

	public void setColor(float red, float green, float blue,
			float alpha) {
		colorUniform.setValue(red, green, blue, alpha);
	}

	@Override
	public void fillParticles(ParticleProgram program) {

		// Randomly generate the particle attributes
		Random myRand = new Random();

		float[] direction = new float[4 * particleCount];

		for (int i = 0; i < particleCount; i++) {
			// The x magnitude is 6..100 (0.03..0.5 scaled by 200), so no particle has zero
			// horizontal speed; a coin flip then picks its sign.
			direction[i * 4 + 0] = (myRand.nextFloat() * 0.47F + 0.03f) * 200;
			if (myRand.nextBoolean()) // Flip a coin
			{
				direction[i * 4 + 0] = -direction[i * 4 + 0];
			}
			// y is 90..300 and never negative.
			direction[i * 4 + 1] = (myRand.nextFloat() * 0.7f + 0.3f) * 300;
			direction[i * 4 + 2] = myRand.nextFloat() * 0.5f + 0.5f;
			// z is 0.5..1 and takes the sign of x, so it mirrors the horizontal direction.
			if (direction[i * 4 + 0] < 0) {
				direction[i * 4 + 2] = -direction[i * 4 + 2];
			}
			// w is 10..20.
			direction[i * 4 + 3] = myRand.nextFloat() * 10 + 10;
		}
		program.addAttribute("aParticle", 4, 0, direction);
	}

	@Override
	protected boolean handleEvent(EngineConfig config) {
		return false;
	}

	/**
	 * Sets the particle size range. Ignored unless the minimum size is
	 * positive.
	 * 
	 * @param minimumSize
	 *            The minimum particle size
	 * @param maximumSize
	 *            The maximum particle size
	 */
	public void setSizeRange(float minimumSize, float maximumSize) {
		// A minimum of zero or below leaves both sizes unchanged; the maximum is stored as given,
		// with no comparison against the minimum.
		if (minimumSize > 0) {
			float sizes[] = sizeAndTimeUniform.values;
			sizes[0] = minimumSize;
			sizes[1] = maximumSize;
		}
	}

	@Override
	public void registerUniforms(ParticleProgram program) {
		program.addFloatUniform(timeUniform);
		program.addFloatUniform(gravityOffsetUniform);
		program.addVec2Uniform(velocityMultiplierUniform);
		program.addVec4Uniform(sizeAndTimeUniform);
		program.addVec4Uniform(colorUniform);
	}

	public void setVelocityMultiplier(float multiX, float multiY) {
		velocityMultiplierUniform.setValue(multiX, multiY);
	}

}
