package app.engine.base.runtime.text;

/**
 * A short text that drifts through the scene and disappears, e.g. a score; taken from
 * TextLayer.floatingTexts.
 */
public class FloatingText {
	public String text = "";
	public float x, y, vx, vy;
	/**
	 * Seconds left to show; zero or less marks the text as free for Pool.obtain.
	 */
	double timeLeft = 0;

	/**
	 * @param seconds - how long it shows
	 * @param vx, vy - its drift per second
	 */
	public void spawn(String text, int seconds, float x, float y, float vx, float vy) {
		this.text = text;
		// Whole seconds; a value of zero or less leaves the text hidden.
		this.timeLeft = seconds;
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
	}

	public boolean isShown() {
		return timeLeft > 0;
	}

	/**
	 * TextLayer calls this just for texts that are showing.
	 */
	void update(double delta) {
		timeLeft -= delta;
		x += vx * delta;
		y += vy * delta;
	}

	/** A fixed set of floating texts. */
	public static class Pool {
		final FloatingText[] items;

		Pool(int size) {
			items = new FloatingText[size];
			for (int i = 0; i < size; i++) {
				items[i] = new FloatingText();
			}
		}

		/** A text that is not showing, or null when all of them are. */
		public FloatingText obtain() {
			for (FloatingText item : items) {
				if (!item.isShown()) {
					return item;
				}
			}
			// Every text is showing; callers must handle null.
			return null;
		}
	}
}
