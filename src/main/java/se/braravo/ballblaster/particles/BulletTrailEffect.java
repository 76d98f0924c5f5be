/*
 * Defines a looping trail whose stop time is driven by the enter and exit hooks. fillParticles
 * spaces each particle's phase evenly over 0..0.4, and the shader reads the time, cycle time, time
 * spans, colour and power factors. reset sets the end time to 5 and restores the default spans.
 * onEnter moves the end to one unit after the current time, and onExit moves it one unit before,
 * so the next onUpdate finishes the effect.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleProgram;
import particle.gl.UniformFloat;
import particle.gl.UniformVec2;
import particle.gl.UniformVec3;
import particle.gl.UniformVec4;

import java.util.Random;

public class BulletTrailEffect extends ParticleEffect {
	private int particleCount;
	// float variables
	private UniformFloat timeUniform = new UniformFloat("uTime", 0.0F);
	private UniformFloat cycleTimeUniform = new UniformFloat("uCycleTime", 0.4F);
	// vec3 variables
	private UniformVec3 timeSpansUniform = new UniformVec3("uTimeSpans", 0.15F, 0.05F, 0.25F);
	// vec4 variables
	private UniformVec4 colorUniform = new UniformVec4("uColor", 1.0F, 0.1F, 0.1F, 1.0F);
	// vec2 variables
	private UniformVec2 powerFactorsUniform = new UniformVec2("uPowerFactors", 1.0F, 1.0F);
	/**
	 * Time at which onUpdate marks the effect finished; reset, onEnter and onExit all rewrite it.
	 */
	private double endTime;

	public BulletTrailEffect(int particleCount) {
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
	
	/**
	 * Sets the first power factor, clamped to the range 0 to 1.
	 * @param factor
	 */
	public void setFirstPowerFactor(float factor) {
		try {
			// The factor is clamped to 0..1, so 1.7 is stored as 1 and -0.2 as 0. NaN passes
			// through, because Math.min and Math.max both return NaN for it.
			factor = Math.min(factor, 1.0f);
			factor = Math.max(factor, 0.0f);
			powerFactorsUniform.values[0] = factor;
		} catch (Exception e) {
			
		}
	}

	/**
	 * Sets the second power factor, clamped to the range 0 to 1.
	 * @param factor
	 */
	public void setSecondPowerFactor(float factor) {
		try {
			// Same clamping as the first factor, written to slot 1 of the power factors.
			factor = Math.min(factor, 1.0f);
			factor = Math.max(factor, 0.0f);
			powerFactorsUniform.values[1] = factor;
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onEnter() {
		// This overrides the 5.0 from reset, so an entered trail runs for one more unit of time
		// from this point.
		this.endTime = this.timeUniform.value + 1.0;
	}

	@Override
	public void reset() {
        timeUniform.value = 0.0F;
        // restore the default time spans
        timeSpansUniform.setValue(0.15F, 0.05F, 0.25F);
        
        this.endTime = 5.0;
	}

	@Override
	public void onExit() {
		// An end time already in the past makes the check in the next onUpdate pass, so the effect
		// finishes on the following step.
		this.endTime = this.timeUniform.value - 1.0;
	}

	@Override
	protected void onUpdate(double deltaTime) {
		this.timeUniform.value += deltaTime;
		if (this.timeUniform.value > this.endTime)
		{
			setFinished(true);
		}
	}

	@Override
	public void fillParticles(ParticleProgram program) {
		float[] direction = new float[4 * particleCount];

		Random myRand = new Random();
		// Example: 8 particles gives w values of 0, 0.05 and so on up to 0.35, covering one 0.4
		// cycle. With 0 particles the division gives infinity, but the loop never runs.
		float step = 0.4f / particleCount;
		for (int i = 0; i < particleCount; i++) {
			float x = (myRand.nextFloat() - 0.5F) * 30;
			float y = (myRand.nextFloat() - 0.5F) * 30;
			direction[i * 4 + 0] = x;
			direction[i * 4 + 1] = y;
			// Every particle shares z = -150, while x and y each jitter within ±15.
			direction[i * 4 + 2] = -150;
			direction[i * 4 + 3] = i * step;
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
		program.addVec3Uniform(timeSpansUniform);
		program.addFloatUniform(cycleTimeUniform);
		program.addVec4Uniform(colorUniform);
		program.addVec2Uniform(powerFactorsUniform);
	}

}
