package app.galdarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.product.StringIds;
import app.product.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class InterstitialFallbackTest {
    private Activity activity;
    private int done;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Plays the ad timer past the retry time, then waits for the fallback's loading thread. */
    private BannerSlot requestInterstitial() throws InterruptedException {
        AdManager.getInstance().init(activity, "app", "publisher", true, false, null);
        BannerSlot slot = AdManager.getInstance().addBannerSlot(activity, "unit", 90, 240, 3600);
        slot.getLoader().tick(4000);
        for (int i = 0; i < 100 && slot.getLoader().state == ConsentLoader.LoadState.Loading; i++) {
            Thread.sleep(50);
        }
        return slot;
    }

    @Test
    public void withNoAdServedTheProductListShowsAndContinueEndsInDone() throws Exception {
        BannerSlot slot = requestInterstitial();
        assertTrue(slot.isReady());
        slot.show(() -> done++);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(StringIds.product_listing_title2),
                ((TextView) dialog.findViewById(ViewIds.productList_title)).getText().toString());
        assertEquals("Example Studio", ((TextView) dialog.findViewById(ViewIds.productList_title1)).getText().toString());
        assertEquals(0, done);
        dialog.findViewById(ViewIds.productList_continueButton).performClick();
        assertEquals(1, done);
        assertFalse(dialog.isShowing());
        assertFalse(slot.isReady());
    }

    @Test
    public void withNothingToPromoteTheLoaderWaitsAgain() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.studio";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(activity.getPackageManager()).installPackage(installed);

        BannerSlot slot = requestInterstitial();
        assertEquals(ConsentLoader.LoadState.Waiting, slot.getLoader().state);
        assertFalse(slot.isReady());
    }
}
