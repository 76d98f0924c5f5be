package app.physics;

import app.math.Vec3;

/**
 * One contact point; commit moves the scratch values into the solved anchor and impulse.
 */
public class ConstraintPoint {

	public Vec3 anchorA = new Vec3();
	public Vec3 anchorB = new Vec3();
	public Vec3 scratch = new Vec3();

	public boolean active;
	public boolean valid;
	public boolean solved = false;

	public int index;

	public float accumulatedImpulse;
	public float impulseScale;
	
	public void reset() {
		active = false;
		index = -1;
		valid = false;
		solved = false;
	}

	void commit() {
		anchorB.copyFrom(scratch);
		accumulatedImpulse = impulseScale;
	}
}
