package app.scene.entity;

import app.render.effects.AnimationSequence;

/**
 * Tracks which frame of a sprite sheet is shown, either stepping through the columns
 * or following an {@link AnimationSequence}, and can fade the alpha of its color.
 */
public class SpriteAnimation {
	/** the current frame column and row, followed by the number of columns and rows in the sheet */
	public float[] uvRect = new float[] {0, 0, 1, 1};
	/**
	 * This array is never written in the code shown.
	 */
	public float[] tintOffset = new float[] {0, 0, 0, 0};
	/** the current color of the animation (including alpha for fading) */
	public float[] color = new float[] {1, 1, 1, 1};
	
	private AnimationSequence frames;
	/** how long we spent already on a frame */
	private double elapsed = 0;
	/**
	 * Default of 0.125 seconds per frame until a sequence sets its own frameTime.
	 */
	private double frameDuration = 0.125;
	private float finalAlpha;
	private float alphaStep;
	private double remainingTime;
	
	private int columns;
	private int rows;
	/** the x offset of the pattern */
	private int originX;
	/** the y offset of the pattern */
	private int originY;
	/** the current frame */
	private int frameIndex;
	
	/** If this animation is playing (can be paused) */
	public boolean playing = false;
	private boolean animating = false;
	private boolean finished = false;
	/** If this animation is currently fading */
	private boolean fading = false;
	
	public SpriteAnimation(int columns, int rows) {
		originX = 0;
		this.columns = columns;
		originY = 0;
		this.rows = rows;
		
		uvRect[0] = originX;
		uvRect[1] = originY;
		uvRect[2] = columns;
		uvRect[3] = rows;
	}

	public SpriteAnimation(int columns, int rows, int originX, int originY) {
		this.originX = originX;
		this.columns = columns;
		this.originY = originY;
		this.rows = rows;
		
		uvRect[0] = this.originX;
		uvRect[1] = this.originY;
		uvRect[2] = columns;
		uvRect[3] = rows;
	}
	
	/**
	 * Updates the fade and the animation frame.
	 */
	public void update(double delta) {
		if (fading) {
			remainingTime -= delta;
			if (remainingTime > 0) {
				// alphaStep is per unit of delta; the value is clamped to [0, 1] every step.
				color[3] += alphaStep * delta;
				
				if (color[3] < 0) color[3] = 0;
				if (color[3] > 1) color[3] = 1;
			} else {
				fading = false;
				// When time runs out alpha snaps to finalAlpha, so rounding in the steps does not
				// build up.
				color[3] = finalAlpha;
				
				if (color[3] < 0) color[3] = 0;
				if (color[3] > 1) color[3] = 1;
			}
		}

		if (playing) {
			elapsed += delta;
			if (elapsed >= frameDuration) {
				// Leftover time is dropped instead of carried over, so long frames do not skip
				// ahead.
				elapsed = 0;

				if (!animating) {
					// Advance 1 spot
					uvRect[0] += 1;
					// Wrap back to the first column when the last one is passed
					if (uvRect[0] >= columns) {
						uvRect[0] = originX;
					}
				} else {
					if (finished) return;
					
					// Get position from pattern
					frameIndex++;

					if (frameIndex < frames.frameIndices.length) {
						// A linear frame number maps to column = n mod columns and row = n /
						// columns; with 4 columns, frame 6 is column 2, row 1.
						uvRect[0] = frames.frameIndices[frameIndex] % uvRect[2];
						uvRect[1] = (int) (frames.frameIndices[frameIndex] / uvRect[2]);
					} else if (frames.cycleStart >= 0) {
						// Loop from the designated position in the animation sequence
						frameIndex = frames.cycleStart;
						uvRect[0] = frames.frameIndices[frameIndex] % uvRect[2];
						uvRect[1] = (int) (frames.frameIndices[frameIndex] / uvRect[2]);
					} else {
						// Set the position to the last spot
						frameIndex = frames.frameIndices.length - 1;
						// The last frame stays shown, and update returns early until setFrames
						// clears finished.
						finished = true;
						playing = false;
					}
				}
			}
		}
	}
	/** Set the column of the current frame. */
	public void setX(int x) {
		uvRect[0] = x;
	}
	/** 
	 * Sets the column and row of the current frame.
	 */
	public void setPosition(int x, int y) {
		uvRect[0] = x;
		uvRect[1] = y;
	}
	/**
	 * Set the current animation sequence to use.
	 * 
	 * @param frames - The animation sequence to use.
	 * @param restart - If the sequence should be applied even when it is already the current one
	 * @param startFromCurrentPosition - If the current frame index should be kept (it is reset to 0 when out of range)
	 */
	public void setFrames(AnimationSequence frames, boolean restart, boolean startFromCurrentPosition) {
		// Passing the current sequence again does nothing unless restart is true.
		if (this.frames != frames || restart) {
			elapsed = 0;
			playing = true;
			animating = true;

			this.frames = frames;
			
			if (!startFromCurrentPosition) frameIndex = 0;
			
			// A kept index past the end of a shorter sequence is reset to 0 instead of reading out
			// of bounds.
			if (frameIndex >= this.frames.frameIndices.length) frameIndex = 0;
			
			uvRect[0] = this.frames.frameIndices[frameIndex] % uvRect[2];
			uvRect[1] = (int) (this.frames.frameIndices[frameIndex] / uvRect[2]);
			
			finished = false;
			frameDuration = frames.frameTime;
		}
	}
	public boolean isFinished() {
		return finished;
	}
	/** Resume playing (a sequence that has played to completion stays on its last frame) */
	public void play() {
		playing = true;
	}
	/** Resets the frame to the first one and sets the number of sub-textures across and down the sheet. */
	public void setSize(int widthSubTextures, int heightSubTextures) {
		uvRect[0] = 0;
		uvRect[1] = 0;
		uvRect[2] = widthSubTextures;
		uvRect[3] = heightSubTextures;
	}
	/** Stops advancing the animation */
	public void pause() {
		playing = false;
	}
}
