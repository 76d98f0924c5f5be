package scene.effects;

import android.opengl.GLES20;

import app.engine.EngineConfig;
import app.engine.GlErrorChecker;
import app.scene.entity.Entity;

/**
 * A scrolling background that passes its texture offset and sub-texture region to the shader.
 */
public class ParallaxNode extends Entity {

	// Whether the background scrolls in the X and/or Y direction
	private boolean scrollingX, scrollingY;
	// The scroll speed of the background in the X and Y direction
	private float scrollSpeedX, scrollSpeedY;
	// The accumulated scroll offset
	private float offsetX, offsetY;
	// The starting offset of the background
	private float startOffsetX, startOffsetY;
	// The scroll divisors for Y and X
	private float scrollDivisorY, scrollDivisorX;

	// Texture offset passed to the shader
	private float[] uvOffset = new float[] { 0f, 0f };
	
	/** Sub-texture region: x, y, number across, number down */
	private float[] uvRegion = new float[] { 0f, 0f, 1f, 1f };
	
	public ParallaxNode(boolean scrollX, boolean scrollY, float scrollDivisorX, float scrollDivisorY, float startOffsetX, float startOffsetY) {
		super(false);
		
		this.scrollingX = scrollX;
		this.scrollingY = scrollY;
		this.scrollDivisorX = scrollDivisorX;
		this.scrollDivisorY = scrollDivisorY;
		this.startOffsetX = startOffsetX;
		this.startOffsetY = startOffsetY;
		
		// A scrolling axis starts at 0; otherwise the start offset is used as position
		this.position.setX(scrollX ? 0 : startOffsetX);
		this.position.setY(scrollY ? 0 : startOffsetY);
	}

	@Override
	protected void onUpdate(double delta) {
		// Scroll background; the offset is divided for texture wrap
		if (scrollingX && scrollSpeedX > 0) {
			// Speed times delta; the offset goes back to 0 once it passes the divisor.
			offsetX += scrollSpeedX * delta;
			if (offsetX > scrollDivisorX) {
				offsetX = 0f;
			}
			// A zero divisor leaves uvOffset unchanged and avoids division by zero.
			if (scrollDivisorX != 0) {
				uvOffset[0] = (offsetX + startOffsetX) / scrollDivisorX;
				// Keeps only the fractional part so the texture wraps; a divisor of 100 with
				// offset 130 gives 0.3.
				uvOffset[0] = uvOffset[0] - (float) Math.floor(uvOffset[0]);
			}
		}
		if (scrollingY && scrollSpeedY > 0) {
			offsetY += scrollSpeedY * delta;
			if (offsetY > scrollDivisorY) {
				offsetY = 0f;
			}
			if (scrollDivisorY != 0) {
				uvOffset[1] = (offsetY + startOffsetY) / scrollDivisorY;
				uvOffset[1] = uvOffset[1] - (float) Math.floor(uvOffset[1]);
			}
		}
	}

	/**
	 * Set the scrolling speed in the X and/or Y axis.
	 */
	public void setScrollSpeed(float x, float y) {
		scrollSpeedX = x;
		scrollSpeedY = y;
		
		
		if (scrollSpeedX > 0 || scrollSpeedY > 0) {
			// Any positive speed marks the node as shadowed; a zero speed does not clear it.
			setShadowed(true);
		}
	}

	public void setRegion(int x, int y, int width, int height) {
		// Invalid regions are ignored and the previous region stays.
		if (x < width && y < height && x >= 0 && y >= 0) {
			uvRegion[2] = width;
			uvRegion[3] = height;
			uvRegion[0] = x;
			uvRegion[1] = y;
		}
	}

	@Override
	protected boolean validate(EngineConfig game) {
		return true;
	}

	@Override
	public String getTypeName() {
		return "ParallaxBackground";
	}

	@Override
	public void render() {
		
	  	// Parallax shader uniform
		int parallaxHandle = GLES20.glGetUniformLocation(model.program, "u_ParallaxVars");
		GlErrorChecker.checkGlError("glGetUniformLocation");
		// pass in the Parallax Variables (U/V changers)
		if (parallaxHandle >=  0) {
			GLES20.glUniform2fv(parallaxHandle, 1, uvOffset, 0);
			GlErrorChecker.checkGlError("glUniform4iv");
		}
		
	  	// Parallax sub texture shader uniform
		int parallaxSubTextureHandle = GLES20.glGetUniformLocation(model.program, "u_ParallaxSubTextureVars");
		GlErrorChecker.checkGlError("glGetUniformLocation");
		// pass in the (sub texture) Parallax Variables (U/V changers)
		if (parallaxSubTextureHandle >=  0) {
			GLES20.glUniform4fv(parallaxSubTextureHandle, 1, uvRegion, 0);
			GlErrorChecker.checkGlError("glUniform4fv");
		}
	}
}
