/*
 * Handles what follows the show animation. When the animation starts, it requests a layout, but
 * only on the first show. When the animation ends, an untimed or already expired show is reported
 * as complete and onDismissed() is called. A timed show with time left instead starts a
 * TimerRunnable thread.
 */
package app.overlay;

import android.view.animation.Animation;

class EnterAnimationListener implements Animation.AnimationListener {

    final Overlay overlay;

    EnterAnimationListener(Overlay outer) {
        overlay = outer;
    }

    public void onAnimationStart(Animation arg0) {
        if (overlay.needsLayout) {
            overlay.contentView.requestLayout();
            overlay.needsLayout = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation arg0) {
        if (overlay.timedSeconds <= 0.0d) {
            if (overlay.callback != null) {
                overlay.callback.onFinished(true, false);
            }
        } else {
            // Elapsed seconds since show(), e.g. timedSeconds 3.0 with 400 ms gone gives 0.4, so
            // the timer sleeps 2600 ms.
            double elapsed = (System.currentTimeMillis() - overlay.showStartTime) * 0.001d;
            if (elapsed >= overlay.timedSeconds) {
                if (overlay.callback != null) {
                    overlay.callback.onFinished(true, false);
                }
            } else {
                new Thread(new TimerRunnable(this, elapsed)).start();
                return;
            }
        }
        overlay.onDismissed();
    }
}
