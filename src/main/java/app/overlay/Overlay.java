/*
 * Base for an overlay view that is added to a parent RelativeLayout, animated in, and later
 * animated out or removed at once. configure() must run first. show() records timing and attaches,
 * posting ShowViewRunnable to the UI thread. The enter listener reports the show and schedules
 * dismissal for timed shows. hide() starts the exit animation now or after the minimum show time,
 * and the exit listener detaches the view and resets the state. The package-private fields are
 * shared with these helper classes.
 */
package app.overlay;

import android.app.Activity;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public abstract class Overlay {

    Animation hideAnimation;
    Animation showAnimation;
    protected Activity activity;
    RelativeLayout contentView;
    boolean shown = false;
    boolean attached = false;
    boolean hiding = false;
    boolean needsLayout = true;
    /**
     * Values <= 0, like this default, make hide() start the exit animation at once.
     */
    double minShowSeconds = -0.1d;
    private boolean configured = false;
    RelativeLayout parent = null;
    OverlayCallback callback = null;
    /**
     * Values <= 0 mean untimed: the enter listener reports completion and calls onDismissed() as
     * soon as the show animation ends.
     */
    double timedSeconds = -0.1d;
    /**
     * Milliseconds at the last show(). Used for elapsed-time checks, and compared by
     * DismissRunnable to ignore timers from an earlier show.
     */
    long showStartTime;
    private Animation.AnimationListener exitListener = new ExitAnimationListener(this);
    private Animation.AnimationListener enterListener = new EnterAnimationListener(this);

    protected abstract void onDismissed();

    protected abstract void onHideStart();

    public Overlay(Activity activity) {
        this.activity = activity;
    }

    private final boolean attach(RelativeLayout outerLayout, OverlayCallback c) {
        // shown and attached are set here, before the UI-thread work runs, so a repeated show is
        // refused at once.
        if (this.attached || !this.configured) {
            return false;
        }
        this.shown = true;
        this.attached = true;
        this.parent = outerLayout;
        this.callback = c;
        this.activity.runOnUiThread(new ShowViewRunnable(this));
        return true;
    }

    protected final void dismiss() {
        if (this.attached) {
            // Cancels a running hide animation; hiding is cleared first, so the end listener that
            // clearing it calls does not remove the view a second time.
            if (this.hiding && this.hideAnimation != null) {
                this.hiding = false;
                this.contentView.clearAnimation();
            }
            this.parent.removeView(this.contentView);
            if (this.callback != null) {
                this.callback.onFinished(false, false);
            }
            this.attached = false;
            this.parent = null;
            this.callback = null;
            this.shown = false;
        }
    }

    protected final void configure(RelativeLayout content, Animation showAnim, Animation hideAnim) {
        this.contentView = content;
        this.showAnimation = showAnim;
        this.hideAnimation = hideAnim;
        // Both animations must be non-null, since the listeners are set on them here.
        showAnim.setAnimationListener(this.enterListener);
        hideAnim.setAnimationListener(this.exitListener);
        this.configured = true;
    }

    public final boolean show(double seconds, double minShow, RelativeLayout outerLayout, OverlayCallback callback) {
        this.minShowSeconds = minShow;
        this.timedSeconds = seconds;
        this.showStartTime = System.currentTimeMillis();
        return attach(outerLayout, callback);
    }

    public final boolean hide(OverlayCallback callback) {
        if (!this.attached || this.hiding) {
            return false;
        }
        this.hiding = true;
        // A non-null callback replaces the one given to show(), so it alone receives the hide's
        // outcome.
        if (callback != null) {
            this.callback = callback;
        }
        if (this.minShowSeconds <= 0.0d) {
            this.contentView.startAnimation(this.hideAnimation);
            return true;
        }
        // E.g. shown 1000 ms ago with minShow 2.5 gives elapsed 1.0, so DelayedHideRunnable sleeps
        // 1.5 s before the animation starts.
        double elapsed = (System.currentTimeMillis() - this.showStartTime) * 0.001d;
        if (elapsed >= this.minShowSeconds) {
            this.contentView.startAnimation(this.hideAnimation);
            return true;
        }
        // Keep the overlay visible until the minimum show time has passed.
        new Thread(new DelayedHideRunnable(this, elapsed)).start();
        return true;
    }

    public final boolean isShown() {
        return this.shown;
    }
}
