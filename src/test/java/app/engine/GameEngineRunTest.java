package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import app.physics.TestBody;
import app.scene.entity.SpriteAnimation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: GameEngine, driven through GameRenderer as the GL thread would, runs a state through its life. */
@RunWith(RobolectricTestRunner.class)
public class GameEngineRunTest {

    /** Puts one ball into the scene and records what reaches it. */
    static class PlayState extends GameState {
        final TestBody ball = TestBody.ball(0, 80, 0, 500);
        final StringBuilder calls = new StringBuilder();
        int earlyUpdates, updates;
        float touchX, touchY;

        PlayState(Activity activity) { super(activity); }

        @Override public boolean setupCollisionLayers() { calls.append("layers "); return true; }
        @Override public boolean setupEngineParameters() { calls.append("parameters "); return true; }
        @Override public boolean initResources() {
            calls.append("resources");
            engine.sceneController.updateEntity(ball);
            return true;
        }
        @Override public void onEarlyUpdate(double delta) { earlyUpdates++; }
        @Override public void onUpdate(double delta) { updates++; }
        @Override public void onLateUpdate(double delta) { }
        @Override public void onTouchDown(float x, float y, int pointerId) { touchX = x; touchY = y; }
        @Override public void onRelease(EngineConfig engine) { }
        @Override public void onDestroy() { }
        @Override public void onHide() { }
        @Override public void onPause() { }
    }

    private static void frames(GameRenderer renderer, int count) {
        for (int i = 0; i < count; i++) {
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void switchesToAPendingStateThenUpdatesTouchesAndSteps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> viewport = new ArrayList<>();
        GameEngine engine = new GameEngine(activity, () -> viewport.add("changed"), 4, false, 1080, 1920);
        List<GameState> loaded = new ArrayList<>();
        engine.setStateListener(new GameEngine.StateListener() {
            @Override public void onStateLoading(GameState state) { loaded.add(state); }
            @Override public void onStateReady(GameState state) { throw new AssertionError("state failed"); }
        });
        GameRenderer renderer = new GameRenderer(activity, engine);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 720, 1280);
        assertEquals(1, viewport.size());
        assertEquals(1080, engine.context.screenWidth);

        PlayState state = new PlayState(activity);
        engine.setPendingState(state);
        frames(renderer, 10);

        assertEquals("layers parameters resources", state.calls.toString());
        assertSame(state, loaded.get(0));
        assertSame(engine.context, state.engine);
        assertEquals(10, state.earlyUpdates);
        assertEquals(10, state.updates);
        assertTrue("the ball falls", state.ball.position.values[1] < 500 && state.ball.material.velocity.values[1] < 0);

        engine.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        frames(renderer, 1);
        assertEquals(150, state.touchX, 0.01f);
        assertEquals(300, state.touchY, 0.01f);
    }

    @Test
    public void aStateWhoseSetupFailsIsDroppedAlsoWithNoListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameEngine engine = new GameEngine(activity, () -> { }, 4, false, 1080, 1920);
        GameRenderer renderer = new GameRenderer(activity, engine);
        renderer.onSurfaceCreated(null, null);
        PlayState state = new PlayState(activity) {
            @Override public boolean setupCollisionLayers() { return false; }
        };
        engine.setPendingState(state);
        frames(renderer, 2);
        assertEquals("", state.calls.toString());
        assertEquals("never run", 0, state.updates);
    }

    /** An entity's sprite played without a sequence steps across its sheet and wraps to its origin column. */
    @Test
    public void aSpriteStepsAcrossItsSheetFromItsOrigin() {
        SpriteAnimation sprite = new SpriteAnimation(3, 8, 1, 7);
        sprite.play();
        sprite.update(0.125);
        assertEquals(2, sprite.uvRect[0], 0f);
        sprite.update(0.125);
        assertEquals(1, sprite.uvRect[0], 0f);
        assertEquals(7, sprite.uvRect[1], 0f);
    }
}
