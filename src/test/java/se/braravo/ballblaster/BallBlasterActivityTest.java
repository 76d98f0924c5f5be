package se.braravo.ballblaster;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.changelog.IdRes;
import app.engine.EngineActivity;

/** Job: the activity starts on a GLES 2 device and sets up its views with the game's controller as the scene. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BallBlasterActivityTest {

    @Test
    public void startsAndSetsUpItsViewsWithTheGameControllerAsScene() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);

        BallBlasterActivity activity = Robolectric.buildActivity(BallBlasterActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            notice.findViewById(IdRes.consent_OkButton).performClick();
        }

        assertFalse(activity.isFinishing());
        Field scene = EngineActivity.class.getDeclaredField("scene");
        scene.setAccessible(true);
        assertTrue(scene.get(activity) instanceof GameController);
        assertTrue(((ViewGroup) activity.findViewById(R.id.gameView)).getChildAt(0) instanceof GLSurfaceView);
    }
}
