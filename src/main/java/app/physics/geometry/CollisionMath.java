package app.physics.geometry;

/**
 * Overlap tests in three dimensions.
 */
public final class CollisionMath {

	private CollisionMath() {
	}

	/**
	 * True when the sphere at (px,py,pz) with radius pr overlaps the sphere at (cx,cy,cz) with
	 * radius r; touching spheres do not overlap, as in Collision.circlesOverlap.
	 */
	public static boolean circleContainsPoint(float cx, float cy, float cz, float r, float px, float py, float pz, float pr) {
		float dx = px - cx;
		float dy = py - cy;
		float dz = pz - cz;
		float radii = r + pr;
		// Squared lengths avoid a square root. Example: centres 3 apart with radii 1 and 2 give 9
		// < 9, which is false.
		return (dx * dx) + (dy * dy) + (dz * dz) < radii * radii;
	}
}
