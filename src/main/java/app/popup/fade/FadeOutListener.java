/*
 * Fade-out listener that finishes a dismiss. It removes the container from the host, lets the host
 * drop it from its list, and clears host and attached before reporting the stored result to the
 * callback.
 */
package app.popup.fade;

import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
	final BasePopup popup;
	
	FadeOutListener(BasePopup popup) {
		this.popup = popup;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if(popup.host != null) {
			popup.host.getContainer().removeView(popup.container);
			popup.host.onPopupDetached(popup);
			popup.host = null;
		}
		popup.attached = false;
		
		if (popup.callback != null) popup.callback.onPopupDismissed(popup.result,popup.resultCode);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
