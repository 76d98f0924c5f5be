package app.overlay;

import android.view.animation.Animation;

class ExitAnimationListener implements Animation.AnimationListener {

    final Overlay overlay;

    ExitAnimationListener(Overlay ov) {
        overlay = ov;
    }

    public void onAnimationStart(Animation arg0) {
        overlay.onHideStart();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Detaches the view and reports a normal finish, then clears the state so the overlay can be
     * shown again. A hide that dismiss() cut short has done all that already.
     */
    public void onAnimationEnd(Animation arg0) {
        if (!overlay.hiding) return;
        overlay.parent.removeView(overlay.contentView);
        if (overlay.callback != null) {
            overlay.callback.onFinished(false, false);
        }
        overlay.parent = null;
        overlay.callback = null;
        overlay.attached = false;
        overlay.shown = false;
    }
}
