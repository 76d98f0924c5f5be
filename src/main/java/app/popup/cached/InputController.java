/*
 * Host that stacks popups in one view group and answers back presses. show posts an AddPopupTask
 * to the UI thread, and popups leave the Vector through onPopupDetached when their hide animation
 * ends.
 */
package app.popup.cached;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Vector;

import app.lib.ui.input.BackHandler;

public class InputController implements BackHandler, PopupHost {
	private Activity activity;
	Vector<BasePopup> popups = new Vector<BasePopup>();
	private ViewGroup container;
	
	public InputController(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}
	
	@Override
	public ViewGroup getContainer() {
		return container;
	}

	@Override
	public void onPopupDetached(BasePopup popup) {
		popups.remove(popup);
	}
	
	public void show(BasePopup popup, PopupCallback callback) {
		activity.runOnUiThread(new AddPopupTask(this,popup,callback));
	}
	
	// Consumes the back press whenever a popup is showing.
	@Override
	public boolean dismissTop() {
		if (popups.size()>0) {
			BasePopup p = popups.lastElement();
			// Only the newest popup is dismissed, with result OK; a cancelable one stays open, yet
			// the press is still consumed.
			if (!p.isCancelable()) p.accept();
			return true;
		}
		else return false;
	}
}
