package se.braravo.ballblaster.popup;

import android.content.DialogInterface;

import app.store.Item;

/**
 * Continues from the special-offer dialog to the normal buy dialog for the same item.
 */
class ItemActionDialogListener implements DialogInterface.OnClickListener {
    final StorePopup owner;
    final Item item;

    ItemActionDialogListener(StorePopup owner, Item item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showBuyDialog(item);
    }
}
