/*
 * Dismisses the results popup with OK and result code 3, which lets its callback tell this confirm
 * button apart.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

import app.popup.cached.PopupCallback;

class ConfirmThreeListener implements View.OnClickListener {
    final ResultsPopup screen;


    ConfirmThreeListener(ResultsPopup screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.dismiss(PopupCallback.ButtonResult.OK, 3);
    }
}
