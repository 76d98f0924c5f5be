/*
 * Dialog button handler that holds its inventory popup; its click method has an empty body, so a
 * click runs no code here.
 */
package se.braravo.ballblaster.popup;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final InventoryPopup owner;

    CloseDialogListener(InventoryPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
