package app.physics;

import app.math.Vec3;

/**
 * One contact point; commit moves the scratch values into the normal and depth.
 */
public class ConstraintPoint {

	public Vec3 position = new Vec3();
	public Vec3 normal = new Vec3();
	public Vec3 scratch = new Vec3();

	public boolean active;
	public boolean valid;
	public boolean solved = false;

	public int index;

	public float depth;
	public float impulseScale;
	
	public void reset() {
		active = false;
		index = -1;
		valid = false;
		solved = false;
	}

	void commit() {
		normal.copyFrom(scratch);
		depth = impulseScale;
	}
}
