package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.view.View;

import app.popup.cached.BasePopup;
import app.popup.cached.PopupCallback;
import se.braravo.ballblaster.R;

/**
 * Shows what the game is and who made it; the close button dismisses it.
 */
public class AboutPopup extends BasePopup implements View.OnClickListener {

    public AboutPopup(Activity activity) {
        this(activity, R.layout.popup_about, R.id.gameAbout_popup, R.id.gameAbout_closeButton);
    }

    /** A popup of the same kind on another layout, given its panel and close button ids. */
    protected AboutPopup(Activity activity, int layout, int popup, int closeButton) {
        super(activity);

        // The view must be inflated before the animations are set and before the close button is
        // looked up below.
        inflateView(layout, popup);
        setAnchorShowAnimation(R.anim.grow_in);
        setAnchorHideAnimation(R.anim.grow_out);

        getView().findViewById(closeButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the close button uses this listener, so every click closes the popup with OK and
        // code 0.
        dismiss(PopupCallback.ButtonResult.OK, 0);
    }

    @Override
    protected void onPopupShown() {
    }

    @Override
    protected void onBeforeShow() {
    }

    @Override
    protected void onShowStart() {
    }

    @Override
    protected void onDismissStart() {
    }
}
