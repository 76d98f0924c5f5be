/*
 * Defines a radial explosion in which each particle gets a random unit direction scaled by a
 * random speed. The shader reads time, radius, initial blend colour, colour-fade times and
 * transparency times through registerUniforms. onUpdate advances time and marks the effect
 * finished after 3.6. setRadius and reset both write the radius, so their call order decides which
 * value the shader sees.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleProgram;
import particle.gl.UniformFloat;
import particle.gl.UniformVec3;
import particle.gl.UniformVec4;

import java.util.Random;

public class ExplosionEffect extends ParticleEffect {

	private int particleCount;
	private UniformFloat timeUniform = new UniformFloat("uTime");
	/**
	 * Starts at 50 on construction, but reset writes 100 and setRadius writes half its argument.
	 */
	private UniformFloat radiusUniform = new UniformFloat("uRadius", 50);
	private UniformVec3 initialBlendUniform = new UniformVec3("uInitialBlend",
			1, 0.9f, 0.7f);
	private double duration = 3.6;
	private UniformVec4 colorFadeTimeUniform = new UniformVec4("uColorFadeTime",
			3.5f, 2.5f, 1.5f, 3.5f);
	private UniformVec3 transparencyTimeUniform = new UniformVec3(
			"uTransparencyTime", 1.5f, 1.5f, 1);

	public ExplosionEffect(int particleCount) {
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
		// A reset after setRadius replaces the chosen radius with 100, so setRadius must be called
		// after reset to take effect.
		this.radiusUniform.value = 100;
	}

	@Override
	public void onExit() {

	}

	@Override
	protected void onUpdate(double deltaTime) {
		this.timeUniform.value += deltaTime;
		if (this.timeUniform.value > duration) {
			setFinished(true);
		}
	}

	@Override
	public void fillParticles(ParticleProgram program) {

		// Randomly distribute particle positions in a circle
		Random myRand = new Random();
		myRand.nextFloat();
		float x, y, d;

		float[] direction = new float[4 * particleCount];

		for (int i = 0; i < particleCount; i++) {
			// First create a random vector
			x = (myRand.nextFloat() - 0.5f);
			y = (myRand.nextFloat() - 0.5f);
			// Normalize
			d = (x*x + y*y);
			// A near-zero vector is left as it is rather than divided by its tiny length.
			if (d > 0.00001f)
			{
				d = (float) Math.sqrt(d);
				// Example: x 0.3 and y 0.4 give d 0.25, then length 0.5, and the vector becomes
				// (0.6, 0.8).
				x = x / d;
				y = y / d;
			}
			
			//Add some randomness to the speed of the explosion :)
			d = myRand.nextFloat();
			direction[i * 4 + 0] = x * d;
			direction[i * 4 + 1] = y * d;
			// z is 0..0.5 and w is fixed at 1 for every particle.
			direction[i * 4 + 2] = myRand.nextFloat() * 0.5f;
			direction[i * 4 + 3] = 1;
		}

		program.addAttribute("aParticle", 4, 0, direction);
	}

	@Override
	protected boolean handleEvent(EngineConfig config) {
		return false;
	}

	@Override
	public void setRadius(float r) {
		// A radius of zero or below is ignored; r 80 stores 40.
		if (r > 0)
			this.radiusUniform.value = r * 0.5f;
	}

	@Override
	public void registerUniforms(ParticleProgram program) {
		program.addFloatUniform(timeUniform);
		program.addFloatUniform(radiusUniform);
		program.addVec3Uniform(initialBlendUniform);
		program.addVec4Uniform(colorFadeTimeUniform);
		program.addVec3Uniform(transparencyTimeUniform);
	}

}
