package se.braravo.ballblaster.popup;

import android.app.Activity;

import se.braravo.ballblaster.R;

/**
 * The help popup, opened by the main menu's Help button: how to play; the close button
 * dismisses it.
 */
public class ChestPopup extends AboutPopup {

    public ChestPopup(Activity activity) {
        // AboutPopup's close handling, used on the help layout's own ids.
        super(activity, R.layout.popup_help, R.id.gameHelp_popup, R.id.gameHelp_closeButton);
    }
}
