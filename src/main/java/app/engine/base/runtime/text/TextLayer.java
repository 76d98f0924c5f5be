package app.engine.base.runtime.text;

import app.behavior.Behavior;
import app.text.Font;

/**
 * The texts the scene shows over its entities: floating texts drift with the frame updates
 * until their time is up and are drawn with the font after the grid's overlay layer.
 */
public class TextLayer implements Behavior {
	private static final float SIZE = 64;
	private static final float[] COLOR = {1.0f, 1.0f, 0.6f};

	/**
	 * At most twenty texts show at once; obtain returns null beyond that.
	 */
	public final FloatingText.Pool floatingTexts = new FloatingText.Pool(20);
	private final Font font;

	public TextLayer(Font font) {
		this.font = font;
	}

	@Override
	public void reset() {
		for (FloatingText text : floatingTexts.items) {
			// Zero time hides each text and frees it for the pool.
			text.timeLeft = 0;
		}
	}

	@Override
	public void update(double delta) {
		for (FloatingText text : floatingTexts.items) {
			if (text.isShown()) {
				text.update(delta);
			}
		}
	}

	@Override
	public void onRender(float[] viewProjection) {
		for (FloatingText text : floatingTexts.items) {
			if (text.isShown()) {
				// Each shown text is drawn at its current position in pale yellow at size 64.
				font.drawText(text.text, COLOR, SIZE, true, text.x, text.y, viewProjection, 1);
			}
		}
	}
}
