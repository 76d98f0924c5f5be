/*
 * Drives a GameEngine through a GameRenderer with null GL arguments, as the GL thread would, and
 * checks a game state's life from pending to running. The frames helper renders frames and lets
 * the Robolectric main looper catch up between them, so the setup hooks, per-frame updates and
 * queued touches all run in frame order. The tests also cover tilt-sensor registration and
 * filtering, sound replay after a SoundPlayer release, dropping a state whose setup fails, and one
 * sprite-sheet step check.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;

import app.media.SoundPlayer;
import app.overlay.input.TiltSensorListener;
import app.physics.TestBody;
import app.scene.entity.SpriteAnimation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import se.braravo.ballblaster.R;

/** Job: GameEngine, driven through GameRenderer as the GL thread would, runs a state through its life. */
@RunWith(RobolectricTestRunner.class)
public class GameEngineRunTest {

    /** Puts one ball into the scene and records what reaches it. */
    static class PlayState extends GameState {
        /**
         * Group 0, radius 80, at x 0 and y 500, using TestBody.ball's argument order; the first
         * test expects gravity to pull it below 500 within ten frames.
         */
        final TestBody ball = TestBody.ball(0, 80, 0, 500);
        /**
         * Each setup hook appends its own word, so the string shows both which hooks ran and in
         * what order.
         */
        final StringBuilder calls = new StringBuilder();
        int earlyUpdates, updates;
        float touchX, touchY;

        PlayState(Activity activity) { super(activity); }

        @Override public boolean setupCollisionLayers() { calls.append("layers "); return true; }
        @Override public boolean setupEngineParameters() { calls.append("parameters "); return true; }
        @Override public boolean initResources() {
            calls.append("resources");
            // engine is already set when this runs; the first test asserts it is the same object
            // as the engine's context.
            engine.sceneController.addEntity(ball);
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

    /**
     * After each frame, the main looper runs whatever falls due within 16 ms, about one frame at
     * 60 fps, so work posted to the main thread lands between frames rather than piling up at the
     * end.
     */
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
        // The last two arguments set the design size: context.screenWidth stays 1080 even though
        // the surface below is only 720 wide, and touches are scaled from surface to design size.
        GameEngine engine = new GameEngine(activity, () -> viewport.add("changed"), 4, false, 1080, 1920);
        List<GameState> loaded = new ArrayList<>();
        engine.setStateListener(new GameEngine.StateListener() {
            @Override public void onStateLoaded(GameState state) { loaded.add(state); }
            @Override public void onStateFailed(GameState state) { throw new AssertionError("state failed"); }
        });
        GameRenderer renderer = new GameRenderer(activity, engine);
        renderer.onSurfaceCreated(null, null);
        // The viewport callback passed to the engine is expected to run exactly once, on this size
        // change.
        renderer.onSurfaceChanged(null, 720, 1280);
        assertEquals(1, viewport.size());
        assertEquals(1080, engine.context.screenWidth);

        PlayState state = new PlayState(activity);
        engine.setPendingState(state);
        // The pending state is loaded within these frames; the counts below show it was also
        // updated on every one of the ten frames.
        frames(renderer, 10);

        assertEquals("layers parameters resources", state.calls.toString());
        assertSame(state, loaded.get(0));
        assertSame(engine.context, state.engine);
        assertEquals(10, state.earlyUpdates);
        assertEquals(10, state.updates);
        assertTrue("the ball falls", state.ball.position.values[1] < 500 && state.ball.material.velocity.values[1] < 0);

        // A touch at (100, 200) on the 720x1280 surface reaches the state scaled by 1080 / 720 =
        // 1.5, giving (150, 300) as asserted.
        engine.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        frames(renderer, 1);
        assertEquals(150, state.touchX, 0.01f);
        assertEquals(300, state.touchY, 0.01f);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // A two-pointer event with ids 0 and 1, both at the origin, whose action cancels the whole
        // gesture.
        engine.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 2, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
        frames(renderer, 1);
        assertFalse("a cancelled two-finger gesture leaves no touch", engine.context.touchManager.hasTouches());
    }

    @Test
    public void withTiltOnTheEngineListensToTheAccelerometerAndKeepsTheLatestTilt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The shadow SensorManager has no sensors until one is added here, so the engine has an
        // accelerometer to register with.
        shadowOf(sensors).addSensor(accelerometer);
        // The fifth argument is true only in this test, and the test expects the engine's tilt
        // listener to be registered once the renderer resumes.
        GameEngine engine = new GameEngine(activity, () -> { }, 4, true, 1080, 1920);
        new GameRenderer(activity, engine).onResume();
        TiltSensorListener tilt = engine.context.tiltSensorListener;
        assertTrue(shadowOf(sensors).hasListener(tilt));

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {6, -3, 9.8f}).setTimestamp(1).build());
        // Filtered 40% toward the reading: x 2.4 and y -1.2, past the threshold on both axes.
        assertEquals(-0.4f, tilt.currentState.tiltX, 0.001f);
        assertEquals(-0.2f, tilt.currentState.tiltY, 0.001f);
        // Both flag bits set, 4 | 2 = 6.
        assertEquals(1 << 2 | 1 << 1, tilt.currentState.flags);
    }

    @Test
    public void theSoundsPlayAgainAfterTheSoundPlayerIsReleasedAndInitialized() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        SoundPlayer sounds = new GameEngine(activity, () -> { }, 4, false, 1080, 1920).context.soundPlayer;
        sounds.registerSound("sound_shot", R.raw.sound_shot);
        sounds.setPlayEnabled(true);
        // Release and then initialize(4) with the earlier registration kept; the test expects the
        // sound to play from the new pool.
        sounds.release();
        sounds.initialize(4);
        sounds.playSound("sound_shot");
        // The private pool is read only after playSound, so the shadow consulted is that of the
        // pool in use after re-initialization.
        SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_shot));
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
        // No state listener is set in this test, so dropping the failed state must not depend on
        // one.
        engine.setPendingState(state);
        frames(renderer, 2);
        // The override returns false without appending, and the empty string shows that neither
        // setupEngineParameters nor initResources ran after the first hook failed.
        assertEquals("", state.calls.toString());
        assertEquals("never run", 0, state.updates);
    }

    /** An entity's sprite played without a sequence steps across its sheet and wraps to its origin column. */
    @Test
    public void aSpriteStepsAcrossItsSheetFromItsOrigin() {
        SpriteAnimation sprite = new SpriteAnimation(3, 8, 1, 7);
        sprite.play();
        // Two steps of 0.125 each; after the second step uvRect[1] is 7, the same as the last
        // constructor argument.
        sprite.update(0.125);
        assertEquals(2, sprite.uvRect[0], 0f);
        sprite.update(0.125);
        assertEquals(1, sprite.uvRect[0], 0f);
        assertEquals(7, sprite.uvRect[1], 0f);
    }
}
