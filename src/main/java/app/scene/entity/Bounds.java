/*
 * Holds an axis-aligned box as min and max corner vectors plus active and dirty flags; reset
 * clears both flags but leaves the corners unchanged.
 */
package app.scene.entity;

import app.math.Vec3;

/**
 * Класс границ игрового мира
 */
public class Bounds {

	public boolean active = false;
	public boolean dirty = false;
	public Vec3 min = new Vec3();
	public Vec3 max = new Vec3();

	public void reset() {
		this.active = false;
		this.dirty = false;
	}

	public void set(float minx, float miny, float minz, float maxx, float maxy, float maxz) {
		this.min.set(minx, miny, minz);
		this.max.set(maxx, maxy, maxz);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
