/*
 * Mirrors the other splash overlays except for its layout, leavingsplash, which is inflated and
 * handed to Overlay.configure along with the quick alpha in and out animations.
 */
package se.braravo.ballblaster.i;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.overlay.Overlay;

import se.braravo.ballblaster.R;

public class LeavingSplashScreen extends Overlay {
	
	public LeavingSplashScreen(Activity activity) {
		super(activity);
		
		// With no parent the inflated root's layout_ attributes are ignored; a non-RelativeLayout
		// root throws ClassCastException here.
		RelativeLayout layout = (RelativeLayout)((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.leavingsplash, null);
		
		configure(layout,
				AnimationUtils.loadAnimation(activity, R.anim.alpha_in_quick),
				AnimationUtils.loadAnimation(activity, R.anim.alpha_out_quick));
	}

	/**
	 * Left empty, so this overlay does nothing extra when hiding begins.
	 */
	@Override
	protected void onHideStart() {
		
	}

	@Override
	protected void onDismissed() {
	}
}
