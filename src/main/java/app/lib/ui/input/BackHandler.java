package app.lib.ui.input;

/**
 * Takes a back press; returns true when it was consumed.
 */
public interface BackHandler {
	/**
	 * False means the press was not consumed here.
	 */
	boolean dismissTop();
}
