/*
 * Checks that an overlay node receives a press only when a touch is released inside its bounds,
 * not on touch down or move, and not for a tap outside it. Each touch goes through the engine's
 * touch queue and is handled in the frame that follows. The surface is created at the 1080x1920
 * design size, so screen and overlay coordinates coincide.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import app.overlay.render.EmptyNode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: a tap on an overlay button (the power-up panel, the HUD, the level map) presses it once. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTapTest {

    /**
     * Queues one single-pointer event and then renders a frame, so the touch is processed before
     * the caller checks the press count.
     */
    private static void touch(GameEngine engine, GameRenderer renderer, int action, float x, float y) {
        engine.handleTouch(MotionEvent.obtain(0, 0, action, x, y, 0));
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void aTapPressesTheButtonOnceOnRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameEngine engine = new GameEngine(activity, () -> { }, 4, false, 1080, 1920);
        GameRenderer renderer = new GameRenderer(activity, engine);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        engine.setPendingState(new GameEngineRunTest.PlayState(activity));
        // One frame moves the pending state into play before the button is added.
        renderer.onDrawFrame(null);
        int[] presses = new int[1];
        EmptyNode button = new EmptyNode();
        button.setBounds(100, 1500, 200, 200);
        button.setPressListener((node, x, y) -> presses[0]++);
        // The root list node is given the whole screen before the button is added under it.
        engine.context.listNode.setBounds(0, 0, 1080, 1920);
        engine.context.listNode.addChild(button);

        touch(engine, renderer, MotionEvent.ACTION_DOWN, 200, 1600);
        assertEquals("not on touch down", 0, presses[0]);
        touch(engine, renderer, MotionEvent.ACTION_MOVE, 210, 1600);
        assertEquals("not while the finger moves", 0, presses[0]);
        touch(engine, renderer, MotionEvent.ACTION_UP, 210, 1600);
        assertEquals(1, presses[0]);
        // (600, 600) lies outside the button, so this down-and-up pair must leave the count at 1.
        touch(engine, renderer, MotionEvent.ACTION_DOWN, 600, 600);
        touch(engine, renderer, MotionEvent.ACTION_UP, 600, 600);
        assertEquals("a tap elsewhere presses nothing", 1, presses[0]);
    }
}
