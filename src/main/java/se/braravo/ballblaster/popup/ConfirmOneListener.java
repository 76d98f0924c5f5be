/*
 * Dismisses the results popup with OK and result code 1, which lets its callback tell this confirm
 * button apart.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

import app.popup.cached.PopupCallback;

class ConfirmOneListener implements View.OnClickListener {
    final ResultsPopup screen;


    ConfirmOneListener(ResultsPopup screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.dismiss(PopupCallback.ButtonResult.OK, 1);
    }
}
