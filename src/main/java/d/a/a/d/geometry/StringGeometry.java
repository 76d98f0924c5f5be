/*
 * Draws text through the font held by the engine config, passing the text, color, size, smoothing,
 * offset, style and MVP matrix; it has no shaders or buffers, so loading and releasing do nothing.
 */
package d.a.a.d.geometry;

import app.math.Vec2;
import app.engine.EngineConfig;
import app.scene.entity.Entity;

public class StringGeometry extends Geometry {

	public StringGeometry(String text, EngineConfig context) {
		super("stringGeometryPrivate", null, null);
		this.context = context;
		this.text = text;
	}

	private EngineConfig context;
	public String text;
	/**
	 * Three components, white by default.
	 */
	public float[] color = new float[]{1.0f, 1.0f, 1.0f};
	public float fontSize = 64;
	public boolean smooth  = true;
	private Vec2 offset = new Vec2();
	public int style = 0;

	@Override
	public void onProgramLinked() { }

	public void setOffset(float x, float y) {
		offset.x = x;
		offset.y = y;
	}

	@Override
	public void draw(Entity entity, float[] mvpMatrix) {
		context.font.drawText(text, color, fontSize, smooth, offset.x, offset.y, mvpMatrix, style);
	}

	@Override
	public void loadBuffers() {
	}

	@Override
	public void releaseBuffers() { }

}
