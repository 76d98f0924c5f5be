package app.render.effects;

/**
 * POJO containing collection of frame indexes, usable for animation sprites.
 */
public class AnimationSequence {
	
	// animation name
	public final String name;
	// frame indexes
	public final int[] frameIndices;
	// start of cycle to play after full initial animation
	public final int cycleStart;
	// time for single frame animation 
	public final double frameTime;
	
	/**
	 * Creates predefined animation sequence object. If cycleStart index is greater or equal 
	 * to amount of frames in sequence, -1 is used instead to indicate absence of cycle.
	 * 
	 * @param name Sequence name.
	 * @param frameIndices Animation frame indexes.
	 * @param cycleStart Animation cycle start index.
	 * @param frameTime Time for single animation frame.
	 */
	public AnimationSequence(String name, int[] frameIndices, int cycleStart, double frameTime) {
		this.name = name;
		this.frameIndices = frameIndices;
		// Any value below the frame count is kept, so negative values other than -1 pass through;
		// 5 with 3 frames becomes -1.
		if (cycleStart < frameIndices.length) {
			this.cycleStart = cycleStart;
		} else {
			this.cycleStart = -1;
		}
		this.frameTime = frameTime;
	}
}
