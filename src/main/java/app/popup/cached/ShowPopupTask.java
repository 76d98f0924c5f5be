/*
 * UI-thread step that puts an attached popup on screen. It adds the container to the host's group
 * filling it, installs the outside-touch listener if enabled, runs onBeforeShow, then starts the
 * show animations.
 */
package app.popup.cached;

import android.widget.RelativeLayout;

class ShowPopupTask implements Runnable {
	final BasePopup popup;
	
	ShowPopupTask(BasePopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		try {
			// Resetting hiding lets dismiss work again for a popup shown before.
			popup.hiding  = false;
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			l.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			popup.host.getContainer().addView(popup.container, l);
			
			if(popup.touchOutsideCancels)
			{
				popup.container.setOnTouchListener(popup.outsideTouchListener);
			}
			
			popup.container.requestLayout();
			
			popup.onBeforeShow();
			
			popup.container.startAnimation(popup.showAnimation);
			if (popup.anchorShowAnimation != null) popup.anchor.startAnimation(popup.anchorShowAnimation);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
