/*
 * Touch handling for a popup's container while it is shown.
 */
package app.popup.cached;

import android.view.MotionEvent;
import android.view.View;

import app.popup.cached.PopupCallback.ButtonResult;

// Dismisses the popup when a touch lands outside the anchor view.
class OutsideTouchListener implements View.OnTouchListener {
	final BasePopup popup;
		
	OutsideTouchListener(BasePopup popup) {
		this.popup = popup;
	}
		
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(popup.inflated && popup.anchor != null) {
			// A point exactly on an edge counts as inside; for example x=5 with anchor left 10
			// dismisses.
			if(event.getX() < popup.anchor.getLeft() || event.getX() > popup.anchor.getRight()
					|| event.getY() < popup.anchor.getTop() || event.getY() > popup.anchor.getBottom())
			{
				popup.dismiss(ButtonResult.OK,0);
			}
		}
		// Each touch that reaches the container is consumed, so views behind the popup get none.
		return true;
	}
}
