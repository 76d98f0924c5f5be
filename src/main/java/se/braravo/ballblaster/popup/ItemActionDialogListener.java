/*
 * Dialog button handler bound to one purchase item: whichever button it is attached to, and
 * whatever the which index, it opens the inventory popup's buy dialog for that item.
 */
package se.braravo.ballblaster.popup;

import android.content.DialogInterface;

import lib.game.engine.billing.Purchase;

class ItemActionDialogListener implements DialogInterface.OnClickListener {
    final InventoryPopup owner;
    final Purchase item;

    ItemActionDialogListener(InventoryPopup owner, Purchase item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showBuyDialog(item);
    }
}
