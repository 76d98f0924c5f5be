/*
 * Checks that an interstitial slot's loader falls back to waiting when a fallback load finds
 * nothing to show. The shared AdManager singleton is initialised, a slot is added, and the
 * loader's timer is ticked far enough for a load attempt. The fallback loads on its own thread, so
 * the test polls the loader's state before asserting on it.
 */
package app.galdarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialFallbackTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Plays the ad timer past the retry time, then waits for the fallback's loading thread. */
    private InterstitialSlot requestInterstitial() throws InterruptedException {
        // AdManager is a process-wide instance, so init and the new slot are set up on every call.
        AdManager.getInstance().init(activity, "app", "publisher", true, false, null);
        InterstitialSlot slot = AdManager.getInstance().addInterstitialSlot(activity, "unit", 90, 240, 3600);
        // 4000 is more than each of the slot's 90, 240 and 3600 values, so one tick is enough to
        // pass the retry time.
        slot.getLoader().tick(4000);
        // Polls at most 100 × 50 ms = 5 seconds; if the state is still Loading after that, the
        // Waiting assertion fails.
        for (int i = 0; i < 100 && slot.getLoader().state == InterstitialLoader.LoadState.Loading; i++) {
            Thread.sleep(50);
        }
        return slot;
    }

    @Test
    public void withNothingToPromoteTheLoaderWaitsAgain() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.studio";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // A single package is installed in the shadow package manager; with it present, the test
        // still expects no ad to become ready.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        InterstitialSlot slot = requestInterstitial();
        assertEquals(InterstitialLoader.LoadState.Waiting, slot.getLoader().state);
        assertFalse(slot.isReady());
    }
}
