/*
 * Wraps one TouchState: motion events write into it, swapBuffers publishes the latest write, and
 * snapshot copies the published pointers into a given state or a new one.
 */
package app.overlay.input;

import android.app.Activity;
import android.view.MotionEvent;

public class TouchManager {
	
	private TouchState touchState;
	private Activity activity;
	
	public TouchManager(Activity activity) {
		touchState = new TouchState();
		this.activity = activity;
	}
	
	public final TouchState snapshot(TouchState out) {
		return touchState.copyTo( out );
	}
	
	public void onTouchEvent(MotionEvent e, float worldScale) {
		touchState.onMotionEvent( e, worldScale );
	}
	
	public final boolean hasTouches() {
		return touchState.getReadCount() > 0;
	}
	
	public boolean swapBuffers() {
		return touchState.swap();
	}
}
