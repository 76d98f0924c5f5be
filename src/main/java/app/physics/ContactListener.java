package app.physics;

/**
 * Handles collisions between two collider types. Contact points are
 * added to the given point pool.
 */
public interface ContactListener {

	public void handleContact(Collider a, Collider b, PointPool points);
	
	/**
	 * These two types pick which collider pair this handler serves.
	 */
	public Class<? extends Collider> getColliderTypeA();
	public Class<? extends Collider> getColliderTypeB();
	
}
