package app.behavior;

/**
 * Per-frame work the spatial grid runs beside its entities and draws after one of its layers.
 */
public interface Behavior {

	/**
	 * Returns the behavior to its starting state.
	 */
	void reset();

	/**
	 * Delta is in seconds; TextLayer scales per-second drift by it.
	 */
	void update(double delta);

	/** @param viewProjection - projection times view of the scene camera */
	void onRender(float[] viewProjection);
}
