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
            // -1, -1 fill the parent in both directions, and rule 13 centres the view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(13);
            overlay.parent.addView(overlay.contentView, params);
            overlay.contentView.requestLayout();
            if (overlay.showAnimation != null) {
                overlay.contentView.startAnimation(overlay.showAnimation);
            } else if (overlay.callback != null) {
                overlay.callback.onFinished(true, false);
            }
        } catch (Exception e) {
            // Any failure is only logged, leaving attached and shown set.
            e.printStackTrace();
        }
    }
}
