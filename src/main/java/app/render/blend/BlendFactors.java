package app.render.blend;

/**
 * Blending factor value pair (source, destination).
 * These values are used to define blend state with glBlendFunc API.
 */
public class BlendFactors {
	/**
	 * Source factor value of blend state.
	 */
	public final int srcFactor;
	
	/**
	 * Destination factor value of blend state.
	 */
	public final int dstFactor;
	
	/**
	 * Creates blend state factor instance.
	 * 
	 * @param src Source factor value of blend state.
	 * @param dst Destination factor value of blend state.
	 */
	public BlendFactors(int src, int dst) {
		// Values are meant to be GL blend factor constants, passed unchanged to glBlendFunc.
		srcFactor = src;
		dstFactor = dst;
	}
}
