/*
 * On the UI thread, clears the hiding flag and adds the content view, centered and filling the
 * parent. It then starts the show animation, whose listener takes over. Without an animation, it
 * reports the show complete directly. Exceptions are printed rather than thrown.
 */
package app.overlay;

import android.widget.RelativeLayout;

class ShowViewRunnable implements Runnable {

    final Overlay overlay;

    ShowViewRunnable(Overlay outer) {
        overlay = outer;
    }

    public void run() {
        try {
            overlay.hiding = false;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            overlay.parent.addView(overlay.contentView, params);
            overlay.contentView.requestLayout();
            if (overlay.showAnimation != null) {
                overlay.contentView.startAnimation(overlay.showAnimation);
            } else if (overlay.callback != null) {
                overlay.callback.onFinished(true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
