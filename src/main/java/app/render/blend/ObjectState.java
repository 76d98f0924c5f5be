package app.render.blend;

/**
 * Status flags shared by entities, projectiles and particles; each owner reads the ones it needs.
 */
public class ObjectState {
	/** Takes part in collisions (entities) or is in flight (projectiles). */
	public boolean active = true;
	/** Moved by the physics step (entities) or live (particles). */
	public boolean enabled = true;
	/** Drawn by the scene renderer. */
	public boolean visible = true;
	/** Updated by the spatial grid. */
	public boolean shadowed = false;
	/** Out of the scene: the grid drops it on its next update, and physics lets go of it. */
	public boolean culled = false;
	/** A projectile that is done and goes back to its pool. */
	public boolean removed = false;
	/** Contacts of a sleeping body are skipped. */
	public boolean sleeping = false;
	/** A particle that is done and goes back to its pool. */
	public boolean finished = false;
}
