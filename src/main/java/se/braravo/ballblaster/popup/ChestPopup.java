package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.view.View;

import app.popup.cached.BasePopup;
import app.popup.cached.PopupCallback;
import se.braravo.ballblaster.R;

/**
 * The help popup, opened by the main menu's Help button: how to play; the close button
 * dismisses it.
 */
public class ChestPopup extends BasePopup implements View.OnClickListener {

    public ChestPopup(Activity activity) {
        super(activity);

        inflateView(R.layout.popup_help, R.id.gameHelp_popup);
        setAnchorShowAnimation(R.anim.grow_in);
        setAnchorHideAnimation(R.anim.grow_out);

        getView().findViewById(R.id.gameHelp_closeButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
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
