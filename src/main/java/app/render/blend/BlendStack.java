package app.render.blend;

import android.opengl.GLES20;

/**
 * Implementation of blend state push-pop stack, holding states defined by BlendFactors.
 */
public class BlendStack {

	private BlendFactors[] stack;
	private int depth;
	private boolean enabled;

	/**
	 * Constructs blend state stack.
	 */
	public BlendStack() {
		// Holds up to 30 states; pushes beyond that are ignored, and so are pushes while disabled.
		stack = new BlendFactors[30];
	}
	
	/**
	 * Removes one entry from current stack.
	 */
	public void pop() {
		// The bottom entry set by enable is never popped, so after any number of pops the initial
		// state remains.
		if (!enabled || depth <= 1) {
			return;
		}
		depth--;
		// After the decrement, depth - 1 is the new top, which is reapplied to GL.
		GLES20.glBlendFunc(stack[depth - 1].srcFactor, stack[depth - 1].dstFactor);
	}
	
	/**
	 * Pushes specified state to current stack.
	 * 
	 * @param state New blend state.
	 */
	public void push(BlendFactors state) {
		if (!enabled || depth >= stack.length) {
			return;
		}
		stack[depth] = state;
		GLES20.glBlendFunc(state.srcFactor, state.dstFactor);
		depth++;
	}

	/**
	 * Initializes blend state stack with specified initial state.
	 * 
	 * @param start True to enable blending.
	 * @param state Initial blend state.
	 */
	public void enable(boolean start, BlendFactors state) {
		// A null state disables blending even when start is true.
		enabled = ((start) && (state != null));
		if (enabled) {
			stack[0] = state;
			depth = 1;
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(stack[0].srcFactor, stack[0].dstFactor);
		} else {
			GLES20.glDisable(GLES20.GL_BLEND);
		}
	}
}
