package game.engine.app.world.physics.interaction;

import app.physics.RigidBody;

/**
 * Something that drives a body for a while, e.g. a drag toward a point. It is settled when it is
 * not engaged: before start(), after complete() and after reset() or release().
 */
public abstract class Interaction {
	protected RigidBody entity;
	/** Between start() and complete()/stop(). */
	protected boolean engaged = false;
	/** While set, the interaction holds off without letting go. */
	protected boolean resistance = false;

	public Interaction(RigidBody entity) {
		this.entity = entity;
	}

	public abstract void update(double timestep);

	public void start() {
		engaged = true;
	}

	public void stop() {
		engaged = false;
	}

	/** Called by the subclass when the goal is reached. */
	protected void complete() {
		engaged = false;
	}

	/**
	 * Only reset clears resistance. stop, release and complete leave it set.
	 */
	public void reset() {
		engaged = false;
		resistance = false;
	}

	public void release() {
		engaged = false;
	}

	/**
	 * Ignores resistance: a resisting interaction that is still engaged is not settled.
	 */
	public boolean isSettled() {
		return !engaged;
	}
}
