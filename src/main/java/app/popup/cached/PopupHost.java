/*
 * What a popup needs from its host: the view group it is added to and a detach notice.
 */
package app.popup.cached;

import android.view.ViewGroup;

public interface PopupHost {
	void onPopupDetached(BasePopup popup);
	ViewGroup getContainer();
}
