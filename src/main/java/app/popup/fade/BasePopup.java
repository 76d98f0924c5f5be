/*
 * Base for popups whose callback is fixed at construction, shown by fading a container view into a
 * host's view group. inflateView must run before attachTo, which posts a ShowPopupTask to add the
 * view and start the fade-in. dismiss stores the result and starts the fade-out, whose
 * FadeOutListener removes the view and reports to the callback. The attached, inflated and hiding
 * flags are shared with those package classes.
 */
package app.popup.fade;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.util.AnimationIds;
import app.popup.fade.PopupCallback.ButtonResult;

public abstract class BasePopup {
	private Activity activity;
	PopupCallback callback;
	Animation showAnimation;
	Animation anchorShowAnimation = null;
	private Animation hideAnimation;
	private Animation anchorHideAnimation = null;
	
	/**
	 * attached stays true from the posted show until the fade-out ends; hiding blocks repeat
	 * dismisses until the next show resets it.
	 */
	boolean attached = false;
	boolean inflated = false;
	boolean hiding = false;
	boolean touchOutsideCancels = true;
	boolean needsLayout = true;
	
	ButtonResult result;
	int resultCode;
	ViewGroup container;
	ViewGroup anchor;
	PopupHost host = null;
	
	private Animation.AnimationListener hideListener = new FadeOutListener(this);
	private Animation.AnimationListener showListener = new FadeInListener(this);
	
	View.OnTouchListener outsideTouchListener = new OutsideTouchListener(this);
	
	public BasePopup(Activity activity,PopupCallback callback) {
		this.activity = activity;
		this.callback = callback;
		this.showAnimation = AnimationUtils.loadAnimation(this.activity,AnimationIds.alpha_in_quick);
		this.hideAnimation = AnimationUtils.loadAnimation(this.activity,AnimationIds.alpha_out_quick);
		this.hideAnimation.setAnimationListener(hideListener);
		this.showAnimation.setAnimationListener(showListener);
	}
	
	public final void accept() {
		dismiss(ButtonResult.OK,0);
	}
	
	public final void inflateView (int resourceId, int anchorId) {
		try {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.container = (ViewGroup)inflater.inflate(resourceId,null);
			this.anchor = (ViewGroup)container.findViewById(anchorId);
		}
		catch(Exception e) {
			
		}
		
		inflated = true;
	}
	
	protected final void attachTo(PopupHost host) {
		this.host = host;
		// Without a prior inflateView this only records the host, and an attached popup is not
		// shown twice.
		if(!attached && inflated) {
			if(this.host != null) {
				attached = true;
				activity.runOnUiThread(new ShowPopupTask(this));
			}
		}
	}
	
	public final void dismiss(ButtonResult result, int resultCode) {
		// Only the first dismiss of a shown popup counts; later calls during the fade keep its
		// result and code.
		if(!attached || !inflated || hiding) return;
		hiding = true;
		this.result = result;
		this.resultCode = resultCode;
		onDismissStart();
		this.container.startAnimation(hideAnimation);
		if (anchorHideAnimation != null) this.anchor.startAnimation(anchorHideAnimation);
	}
	
	public final void setTouchOutsideCancels(boolean touchOutsideCancels) {
		// Read only by ShowPopupTask at show time, so a change applies from the next show.
		this.touchOutsideCancels = touchOutsideCancels;
	}
	
	public final Activity getActivity() {
		return activity;
	}
	
	public final ViewGroup getAnchor() {
		return anchor;
	}
	
	// Returning true keeps the popup open when the host handles a back press.
	protected boolean isCancelable() {
		return false;
	}
	
	// Lifecycle hooks implemented by subclasses.
	protected abstract void onPopupShown();
	protected abstract void onBeforeShow();
	protected abstract void onShowStart();
	protected abstract void onDismissStart();
	
	public final boolean isShowing() {
		return attached;
	}
}
