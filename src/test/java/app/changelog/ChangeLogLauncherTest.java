/*
 * Robolectric tests of the changelog launcher: on a first start with a Swedish SIM it shows a
 * consent notice, and its OK button dismisses it and reports completion through onDone. A second
 * start then completes at once. isUpdated compares version strings part by part. The test class is
 * its own listener and counts onDone calls in done.
 */
package app.changelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;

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

    @Override
    public void onDone() {
        done++;
    }

    @Override
    public void onUpgradeStep(int oldVersionCode, int newVersionCode) {
    }

    @Before
    public void setUp() {
        // The default zone is pinned for each test and restored in tearDown, so results don't
        // depend on the machine's zone.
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

        // With the notice already accepted, show calls onDone right away and done goes from 1 to
        // 2.
        ChangeLogLauncher.show(activity, this, true);
        assertEquals("ok dismisses it for good", 2, done);
    }

    @Test
    public void theFirstVersionPartThatDiffersDecidesAnUpdate() {
        assertTrue(ChangeLogLauncher.isUpdated("1.0", "0.9"));
        // Parts compare as numbers, so 10 beats 9 here.
        assertTrue(ChangeLogLauncher.isUpdated("1.10.0", "1.9.5"));
        // "1.0" against "1.0.0" counts as no update, and in "1.1.5" against "1.2.0" the second
        // part (1 < 2) decides before 5 > 0 is reached.
        assertFalse(ChangeLogLauncher.isUpdated("1.0", "1.0.0"));
        assertFalse(ChangeLogLauncher.isUpdated("1.1.5", "1.2.0"));
    }
}
