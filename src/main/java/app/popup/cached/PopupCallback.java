/*
 * Callback for shown and dismissed events, carrying a button result and a code.
 */
package app.popup.cached;

public interface PopupCallback {
	public enum ButtonResult {
		OK,
		Yes,
		No,
		Button1,
		Button2;
	}

	void onPopupShown();
	void onPopupDismissed(ButtonResult result, int resultCode);
}
