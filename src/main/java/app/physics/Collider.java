/*
 * Abstract collision shape owned by an Entity, holding per-shape material values, sensor, enabled
 * and dynamic flags, and solver bookkeeping; subclasses supply the intersection tests.
 * ContactConstraint reads these fields to derive a pair's impulse and friction scales and to
 * choose sensor-only handling.
 */
package app.physics;

import app.math.Vec3;
import app.scene.entity.Entity;

public abstract class Collider {

	/**
	 * Contact impulses scale by 1 plus the pair's smaller softness, so two colliders left at the
	 * default give 1.95.
	 */
	public float softness = 0.95f;
	
	public Vec3 position = new Vec3();

	public float restitution = 0.5f;
	public float friction = 0.3f;

	public boolean wasTouching = false;
	public int slot = -1;

	boolean sensor = false;
	boolean enabled = true;
	public boolean isEnabled(){
		return enabled;
	}
	boolean dynamic = true;
	
	public Entity body;

	public Collider(Entity parent, int shapeID) {
		this.body = parent;
		this.index = shapeID;
	}

	private int solverIndex = -1;
	void setSolverIndex(int v) {
		solverIndex = v;
	}
	int index;

	public abstract boolean collides(SphereShape sphere, PointPool pool);
	
	public void disable() {
		enabled = false;
	}

	public void enable() {
		enabled = true;
	}

	public void setSensor(boolean s) {
		sensor = s;
	}

	int getSolverIndex() {
		return solverIndex;
	}

	public void setDynamic(boolean value){
		dynamic = value;
	}
	
	public abstract boolean containsPoint(Vec3 queryPoint, float radius);
	
	public abstract boolean overlaps(Vec3 otherPosition, Vec3 otherExtents);
}
