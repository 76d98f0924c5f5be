/*
 * Fade-in listener: on start it requests one extra layout on the first show only and calls
 * onShowStart, and on end it calls the popup's onPopupShown, then the callback's.
 */
package app.popup.fade;

import android.view.animation.Animation;

class FadeInListener implements Animation.AnimationListener {
	final BasePopup popup;
	
	FadeInListener(BasePopup popup) {
		this.popup = popup;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		popup.onPopupShown();
		if (popup.callback != null) popup.callback.onPopupShown();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		if(popup.needsLayout) {
			popup.container.requestLayout();
			popup.needsLayout = false;
		}
		popup.onShowStart();
	}
}
