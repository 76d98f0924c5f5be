package se.braravo.ballblaster.popup;

import android.content.DialogInterface;

import lib.game.engine.billing.Purchase;

/**
 * The buy dialog's confirm button: starts the purchase of its item.
 */
class BuyDialogListener implements DialogInterface.OnClickListener {
    final InventoryPopup owner;
    final Purchase item;

    BuyDialogListener(InventoryPopup owner, Purchase item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set only as the buy dialog's positive button, so which button was pressed is not
        // checked.
        owner.startPurchase(item);
    }
}
