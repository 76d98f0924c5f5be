/*
 * Reusable store of contact points: reset only zeroes count, and acquire hands back the next
 * preallocated ConstraintPoint after resetting it, growing the array by one when all are in use.
 */
package app.physics;

public class PointPool {

	ConstraintPoint[] points = null;
	int count;
	/**
	 * When set, every solver phase in ContactConstraint skips this pool; reset clears it.
	 */
	boolean dirty;
	public int stamp = 0;

	public PointPool(int startSize) {
		points = new ConstraintPoint[startSize];
		for (int i = 0; i < points.length; ++i) {
			points[i] = new ConstraintPoint();
		}
	}

	public ConstraintPoint acquire() {
		if (count < points.length) {
			count++;
			points[count-1].reset();
			return points[count-1];
		} else {
			var larger = new ConstraintPoint[points.length + 1];
			for (int i = 0; i < points.length; ++i) {
				larger[i] = points[i];
			}
			larger[points.length] = new ConstraintPoint();
			points = larger;
			count++;
			points[count-1].reset();
			return points[count-1];
		}
	}

	public ConstraintPoint get(int index) {
		if(index < 0 || index >= count) {
			return null;
		}
		return points[index];
	}

	public void reset() {
		count = 0;
		dirty = false;
	}

	public void markDirty() {
		dirty = true;
	}

}
