package app.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class GameSurfaceView extends GLSurfaceView {

	private final GameRenderer renderer;
	private GameEngine touchHandler;
		
	/**
	 * Creates rendering surface and initializes rendering controller.
	 * 
	 * @param context Current context.
	 * @param touchHandler Touch event handler.
	 */
	public GameSurfaceView(Context context, GameEngine touchHandler) {
		super(context);
		this.touchHandler = touchHandler;
		// Requests an OpenGL ES 2.0 context, and must precede setRenderer, which also fixes the
		// EGL choices for this view.
		setEGLContextClientVersion(2);
		// Keeps textures and buffers across pause where the device allows it, so resume need not
		// reload them.
		setPreserveEGLContextOnPause(true);
		renderer = new GameRenderer(context, this.touchHandler);
		setRenderer(renderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
	/**
	 * Pauses rendering.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The surface pauses first so the GL thread has stopped before the renderer sees the
		// pause.
		renderer.onPause();
	}

	/**
	 * Resumes rendering.
	 */
	@Override
	public void onResume() {
		super.onResume();
		renderer.onResume();
	}
	
    /**
     * Passes touch event to touch handler.
     */
    @Override 
    public boolean onTouchEvent(MotionEvent e) { 
    	touchHandler.handleTouch(e);
    	// Always consumes the event so later events of the same gesture keep arriving here.
    	return true;
    }
}
