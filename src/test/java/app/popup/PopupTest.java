package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.popup.cached.InputController;
import app.popup.fade.PopupLayer;
import se.braravo.ballblaster.R;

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

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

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
        InputController controller = new InputController(activity, host);
        Cached popup = new Cached();
        controller.show(popup, new app.popup.cached.PopupCallback() {
            public void onPopupShown() { events += "callback shown;"; }
            public void onPopupDismissed(ButtonResult result, int code) { events += result + " " + code + ";"; }
        });
        settle();
        assertEquals("cached shown;callback shown;", events);
        assertEquals(1, host.getChildCount());

        assertTrue(controller.dismissTop());
        settle();
        assertEquals("cached shown;callback shown;OK 0;", events);
        assertEquals(0, host.getChildCount());
        assertFalse(popup.isShowing());
        assertFalse("nothing left to dismiss", controller.dismissTop());
    }

    @Test
    public void theFadePopupShowsAndDismissesWithItsResultAndCode() {
        PopupLayer layer = new PopupLayer(activity, host);
        Fade popup = new Fade(new app.popup.fade.PopupCallback() {
            public void onPopupShown() { events += "callback shown;"; }
            public void onPopupDismissed(ButtonResult result, int code) { events += result + " " + code + ";"; }
        });
        layer.show(popup);
        settle();
        assertTrue(popup.isShowing());
        assertEquals("fade shown;callback shown;", events);

        popup.dismiss(app.popup.fade.PopupCallback.ButtonResult.Yes, 2);
        settle();
        assertEquals("fade shown;callback shown;Yes 2;", events);
        assertEquals(0, host.getChildCount());
    }
}
