/*
 * Dialog button handler that keeps a reference to its inventory popup and runs no code when
 * clicked.
 */
package se.braravo.ballblaster.popup;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final InventoryPopup owner;

    CancelDialogListener(InventoryPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
