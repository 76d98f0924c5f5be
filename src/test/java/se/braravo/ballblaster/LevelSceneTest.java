package se.braravo.ballblaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.engine.EngineActivity;
import app.engine.EngineConfig;
import app.engine.GameEngine;
import app.engine.GameRenderer;
import level.progress.LevelInfo;
import scene.effects.ParallaxNode;
import se.braravo.ballblaster.core.LevelGoal;
import se.braravo.ballblaster.core.LevelSettings;
import se.braravo.ballblaster.game.BallLevel;

/** Job: the first level, from levels.xml and its level file, loads into the game scene, and balls come in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LevelSceneTest {
    private GameRenderer renderer;

    private static Object field(String name, Object owner) throws Exception {
        Field f = EngineActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Plays frames, as the GL thread would, until the condition holds; the state setup runs on a thread of its own. */
    private void playUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(2);
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theFirstLevelLoadsItsGoalsSettingsSceneAndBalls() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        BallBlasterActivity activity = Robolectric.buildActivity(BallBlasterActivity.class).setup().get();
        GameController controller = (GameController) field("scene", activity);
        GameEngine engine = (GameEngine) field("engine", activity);
        EngineConfig config = engine.getContext();
        renderer = new GameRenderer(activity, engine);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        playUntil(() -> controller.gameState != null && controller.topState() == controller.gameState);

        LevelInfo first = controller.game.levelStore.getLevelAt(0);
        controller.levelState.setLevel(first);
        controller.replaceState(controller.levelState);
        playUntil(() -> activity.findViewById(R.id.gameNextGame_startButton) != null);
        activity.findViewById(R.id.gameNextGame_startButton).performClick();
        playUntil(() -> config.spatialGrid.findByClass(BallLevel.class) != null);

        assertEquals("levels/level_001.xml", first.getLevelFile());
        assertEquals(8, ((LevelGoal) first.getStartHook()).ballsToDestroy);
        assertEquals(1, ((LevelSettings) first.getEventHook()).maxSimultaneousBalls);
        assertEquals(1, config.spatialGrid.findByClass(ParallaxNode.class).length);
    }
}
