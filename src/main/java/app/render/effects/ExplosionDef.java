package app.render.effects;

import d.a.a.d.geometry.Geometry;

/**
 * POJO containing all necessary explosion effect properties, used to create entity
 * later.
 */
public class ExplosionDef {
	
	// explosion effect name
	public String name;
	// geometry definition of sprite, with set of frames
	public Geometry geometry;
	// animation sequence definition
	public final AnimationSequence sequence;
	// render layer to which explosion sprites are assigned
	public int renderLayer;
	
	/**
	 * Creates explosion effect definition using common properties.
	 * 
	 * @param name Explosion effect name.
	 * @param geometry Explosion sprite image geometry.
	 * @param frames Animation sequence frame indexes.
	 * @param renderLayer Render layer to which sprite should be assigned during spawn.
	 * @param frameTime Time for each frame.
	 */
	public ExplosionDef(String name, Geometry geometry, int[] frames, int renderLayer, double frameTime) {
		this.name = name;
		this.geometry = geometry;
		// A cycle start of -1 means an explosion plays its frames once and never loops.
		sequence = new AnimationSequence(name, frames, -1, frameTime);
		this.renderLayer = renderLayer;
	}
}
