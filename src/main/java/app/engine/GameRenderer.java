/*
 * Adapts GLSurfaceView.Renderer callbacks to GameEngine: each frame passes the seconds since the
 * previous frame to updateFrame and then renders. lastTime is reset on surface creation, surface
 * change and pause, so the next frame measures only the time since that reset.
 */
package app.engine;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
    private GameEngine engine;
    private Context context;
    private long lastTime;
    private long currentTime;

    public GameRenderer(Context context, GameEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    public void onResume() {
        this.engine.startSubsystems();
    }

    public void onPause() {
        this.lastTime = SystemClock.uptimeMillis();
        this.engine.stopSubsystems();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        this.currentTime = SystemClock.uptimeMillis();
        // Converts milliseconds to seconds, e.g. 16 ms becomes 0.016; with default timing, a gap
        // of 200 ms or more makes the engine use its default step.
        this.engine.updateFrame((double) (this.currentTime - this.lastTime) * 0.001D);
        this.engine.renderFrame();
        this.lastTime = this.currentTime;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.lastTime = SystemClock.uptimeMillis();
        GLES20.glViewport(0, 0, width, height);
        this.engine.resize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.lastTime = SystemClock.uptimeMillis();
        this.engine.initSurface();
    }
}
