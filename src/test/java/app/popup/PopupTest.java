/*
 * Checks two popup families and the splash-screen overlay on a RelativeLayout host set as the
 * activity's content. The cached family is shown through an InputController and the fade family
 * through a PopupLayer; both report to a callback and leave the host once dismissed. The tests
 * settle by idling the main looper for a second, so show and dismiss animations and posted
 * callbacks finish. Every test appends the order of hooks and callbacks to the shared events
 * string and compares the result.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

import app.overlay.OverlayManager;
import app.popup.cached.InputController;
import app.popup.fade.PopupLayer;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.i.LoadingSplashScreen;
import se.braravo.ballblaster.i.LogoSplashScreen;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private Activity activity;
    private RelativeLayout host;
    private String events = "";

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new RelativeLayout(activity);
        activity.setContentView(host);
    }

    /**
     * One second of looper time lets show and hide animations and posted callbacks run to
     * completion before asserting.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A minimal cached-family popup using the changelog layout; only onPopupShown leaves a trace
     * in events.
     */
    class Cached extends app.popup.cached.BasePopup {
        Cached() {
            super(activity);
            inflateView(R.layout.changelog_layout, R.id.changeLog_Panel);
        }
        protected void onPopupShown() { events += "cached shown;"; }
        protected void onBeforeShow() { }
        protected void onShowStart() { }
        protected void onDismissStart() { }
    }

    class Fade extends app.popup.fade.BasePopup {
        Fade(app.popup.fade.PopupCallback callback) {
            super(activity, callback);
            inflateView(R.layout.changelog_layout, R.id.changeLog_Panel);
        }
        protected void onPopupShown() { events += "fade shown;"; }
        protected void onBeforeShow() { }
        protected void onShowStart() { }
        protected void onDismissStart() { }
    }

    @Test
    public void aCachedPopupShowsAndBackDismissesItAsOk() {
        // The controller adds shown popups to the host and keeps track of them, which is what
        // dismissTop acts on.
        InputController controller = new InputController(activity, host);
        Cached popup = new Cached();
        controller.show(popup, new app.popup.cached.PopupCallback() {
            public void onPopupShown() { events += "callback shown;"; }
            public void onPopupDismissed(ButtonResult result, int code) { events += result + " " + code + ";"; }
        });
        settle();
        // The popup's own onPopupShown runs before the callback's, and the popup adds a single
        // child to the host.
        assertEquals("cached shown;callback shown;", events);
        assertEquals(1, host.getChildCount());

        // Dismissing the top popup the way the back key does reports OK with code 0.
        assertTrue(controller.dismissTop());
        settle();
        assertEquals("cached shown;callback shown;OK 0;", events);
        assertEquals(0, host.getChildCount());
        assertFalse(popup.isShowing());
        assertFalse("nothing left to dismiss", controller.dismissTop());
    }

    @Test
    public void theFadePopupShowsAndDismissesWithItsResultAndCode() {
        // The fade family is shown through a PopupLayer on the same host.
        PopupLayer layer = new PopupLayer(activity, host);
        Fade popup = new Fade(new app.popup.fade.PopupCallback() {
            public void onPopupShown() { events += "callback shown;"; }
            public void onPopupDismissed(ButtonResult result, int code) { events += result + " " + code + ";"; }
        });
        layer.show(popup);
        settle();
        assertTrue(popup.isShowing());
        assertEquals("fade shown;callback shown;", events);

        // The result and code given to dismiss reach the callback unchanged, as "Yes 2".
        popup.dismiss(app.popup.fade.PopupCallback.ButtonResult.Yes, 2);
        settle();
        assertEquals("fade shown;callback shown;Yes 2;", events);
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void aSplashReplacedWhileItFadesOutLeavesOnce() {
        OverlayManager overlays = new OverlayManager(activity, host);
        overlays.setCurrentView(new LogoSplashScreen(activity));
        // The listener records its two boolean arguments for each call.
        overlays.showTimed(0, 0, (shown, cancelled) -> events += shown + " " + cancelled + ";");
        settle();
        // As on a device: the hide animation starts as the view draws, and clearing it ends it.
        ShadowView.setUseRealViewAnimations(true);
        try {
            overlays.hide(null);
            host.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            overlays.setCurrentView(new LoadingSplashScreen(activity));
            settle();
        } finally {
            // The real-animation switch is static, so it is restored in finally to keep later
            // tests on the default.
            ShadowView.setUseRealViewAnimations(false);
        }
        // Exactly two reports, first "true false" and then "false false", with the host left
        // empty: the replaced splash ends only once.
        assertEquals("true false;false false;", events);
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void aTimedSplashShownAgainEndsOnItsOwnTimeNotTheEarlierShows() throws Exception {
        OverlayManager overlays = new OverlayManager(activity, host);
        overlays.setCurrentView(new LogoSplashScreen(activity));
        // The first show lasts 0.3 seconds and has no listener; it is hidden before the second
        // show starts.
        overlays.showTimed(0.3, 0, null);
        settle();
        overlays.hide(null);
        settle();
        overlays.showTimed(2, 0, (shown, cancelled) -> events += shown + " " + cancelled + ";");
        settle();
        // Real time passes as well as looper time; one second is past the first show's 0.3 seconds
        // but short of the second show's 2, so any event here would come from the earlier timer.
        Thread.sleep(1000);
        settle();
        assertEquals("", events);
        // About 2.8 seconds after the second show began, its own 2-second timer has ended it and
        // reported "true false" once.
        Thread.sleep(1800);
        settle();
        assertEquals("true false;", events);
    }
}
