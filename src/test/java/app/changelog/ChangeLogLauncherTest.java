package app.changelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeLogLauncherTest implements ChangeLogListener {
    private final TimeZone zone = TimeZone.getDefault();
    private Activity activity;
    private int done;
    private String steps = "";

    @Override
    public void onDone() {
        done++;
    }

    @Override
    public void onUpgradeStep(int oldVersionCode, int newVersionCode) {
        steps += oldVersionCode + ">" + newVersionCode;
    }

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void euFirstStartShowsTheConsentNoticeAndOkEndsInOnDone() {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("se");
        ChangeLogLauncher.show(activity, this, true);

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(0, done);
        notice.findViewById(IdRes.consent_OkButton).performClick();
        assertFalse(notice.isShowing());
        assertEquals(1, done);

        ChangeLogLauncher.show(activity, this, true);
        assertEquals("ok dismisses it for good", 2, done);
    }

    @Test
    public void afterAnUpgradeTheChangeLogListsTheReleasesAndOkEndsInOnDone() {
        activity.getSharedPreferences("VERSION_INFORMATION", Context.MODE_PRIVATE).edit()
                .putString("VersionName", "0.9").putInt("VersionCode", 0).commit();
        ChangeLogLauncher.show(activity, this, true);

        assertEquals("0>1", steps);
        Dialog log = ShadowDialog.getLatestDialog();
        LinearLayout panel = log.findViewById(IdRes.changeLog_Panel);
        assertEquals("Version 1.0 (2024-05-01)", ((TextView) panel.getChildAt(0)).getText().toString());
        TextView change = panel.getChildAt(1).findViewById(IdRes.changeLog_releaseItem);
        assertEquals("Daily bonus and coin store", change.getText().toString());
        assertEquals("Version 0.9 (2024-01-15)", ((TextView) panel.getChildAt(3)).getText().toString());
        assertEquals(0, done);
        log.findViewById(IdRes.changeLog_OkButton).performClick();
        assertEquals(1, done);
    }

    @Test
    public void otherwiseOnDoneComesAtOnceAndAnEuropeanTimeZoneAsksForConsent() {
        ChangeLogLauncher.show(activity, this, true);
        assertEquals(1, done);
        assertNull(ShadowDialog.getLatestDialog());

        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        ChangeLogLauncher.show(activity, this, true);
        assertEquals(1, done);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFirstVersionPartThatDiffersDecidesAnUpdate() {
        assertTrue(ChangeLogLauncher.isUpdated("1.0", "0.9"));
        assertTrue(ChangeLogLauncher.isUpdated("1.10.0", "1.9.5"));
        assertFalse(ChangeLogLauncher.isUpdated("1.0", "1.0.0"));
        assertFalse(ChangeLogLauncher.isUpdated("1.1.5", "1.2.0"));
    }
}
