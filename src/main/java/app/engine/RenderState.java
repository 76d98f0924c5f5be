package app.engine;

import app.render.blend.BlendFactors;

/**
 * GL and input state of the engine; setters on EngineConfig mark it dirty so that the next frame
 * applies it.
 */
public class RenderState {
	/**
	 * RGBA, each from 0 to 1; opaque black by default.
	 */
	public float[] clearColor = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
	/**
	 * Starts dirty so the first frame applies these defaults.
	 */
	public boolean dirty = true;
	public boolean cullFace = false;
	public boolean blendEnabled = false;
	/**
	 * Null until set.
	 */
	public BlendFactors blendFactors = null;
	public boolean depthTest = false;
	public boolean depthWrite = false;
	public boolean dither = false;
	public boolean stencil = false;
	public boolean scissor = false;
	/** Touches are dispatched at all. */
	public boolean touchEnabled = true;
	/** One pointer at a time: a second finger cannot take over the one that is down. */
	public boolean touchHeld = true;
	/** Touches go on to the current state after the overlay. */
	public boolean forwardTouch = true;
}
