/*
 * Defines a ring burst that can also deliver a delayed callback. fillParticles sets each
 * particle's random angle and speed plus an evenly spaced point on a unit circle.
 * scheduleExplosion stores counts read from a BallLevel along with a listener. Once time passes
 * 1.6, onUpdate passes those stored values and the effect's position to the listener's onExplosion
 * and then clears them. The effect finishes after 5, and reset clears only the time, not a pending
 * callback.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleProgram;
import particle.gl.UniformFloat;
import se.braravo.ballblaster.controller.BallListener;
import se.braravo.ballblaster.game.BallLevel;

import java.util.Random;

public class ShieldExplodeEffect extends ParticleEffect {
	private int particleCount;
	private UniformFloat timeUniform = new UniformFloat("uTime");
	private BallListener target = null;
	/**
	 * These stay at -1 until scheduleExplosion copies values from a level.
	 */
	private int pendingBallCount = -1, pendingSizeIndex = -1, pendingDepth = -1;
	private boolean hasPending = false;
	private boolean pendingFlag;

	public ShieldExplodeEffect(int particleCount) {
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
	}

	@Override
	public void onExit() {

	}

	@Override
	protected void onUpdate(double deltaTime) {
		this.timeUniform.value += deltaTime;
		if (this.timeUniform.value > 1.6f) {
			// The pending flag and target are cleared right after the call, so onExplosion runs
			// only once per scheduleExplosion.
			if (this.hasPending) {
				if (target != null) {
					target.onExplosion(super.position, pendingBallCount, pendingSizeIndex,
							pendingDepth, pendingFlag);
					this.hasPending = false;
					this.target = null;
				}
			}

			// This check sits inside the 1.6 branch, which still holds at any time past 5, so the
			// effect finishes only after the callback window.
			if (this.timeUniform.value > 5) {
				setFinished(true);
			}
		}

	}

	@Override
	public void fillParticles(ParticleProgram program) {

		// Randomly generate the particle attributes
		Random myRand = new Random();
		myRand.nextFloat();
		float direction;
		float speed;

		float[] direction1 = new float[4 * particleCount];
		// Example: 4 particles give a step of π/2, so z and w go through (1,0), (0,1), (-1,0) and
		// (0,-1).
		float particlePointIncrement = (float) (Math.PI * 2.0f) / (particleCount);

		for (int i = 0; i < particleCount; i++) {
			// x holds a random angle in 0..2π radians and y a speed of 50..350.
			direction = myRand.nextFloat() * (float) Math.PI * 2.0f;
			speed = myRand.nextFloat() * 300 + 50;

			direction1[i * 4 + 0] = direction;
			direction1[i * 4 + 1] = speed;
			// The added term is multiplied by 0, so the angle is just i times the step.
			direction1[i * 4 + 2] = (float) Math
					.cos((i * particlePointIncrement)
							+ (float) Math.PI * 2.0f * 0);
			direction1[i * 4 + 3] = (float) Math
					.sin((i * particlePointIncrement)
							+ (float) Math.PI * 2.0f * 0);
		}

		program.addAttribute("aParticle", 4, 0, direction1);
	}

	public void scheduleExplosion(BallLevel level, BallListener target,
			boolean isPlayer) {
		// A null level or target returns early and leaves any earlier schedule in place.
		if (level == null || target == null)
			return;
		this.hasPending = true;
		this.pendingBallCount = level.getBallCount();
		this.pendingSizeIndex = level.getSpeedIndex();
		this.pendingDepth = level.getBonus();
		this.target = target;
		this.pendingFlag = isPlayer;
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
