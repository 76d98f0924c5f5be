/*
 * Click handler for inventory item views: the Purchase stored as the view's tag opens either a
 * special offer dialog or a buy dialog, as StoreManager decides from the current coins.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

import lib.game.engine.billing.Purchase;
import se.braravo.ballblaster.StoreManager;

class ItemClickListener implements View.OnClickListener {
    final InventoryPopup owner;

    ItemClickListener(InventoryPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            Purchase item = (Purchase) v.getTag();
            // Untagged views do nothing, and any exception, such as a tag of another type, is
            // swallowed.
            if(item != null) {

                if(StoreManager.isSpecialOffer(owner.game.inventory.getCoins(), item))
                    owner.showSpecialOfferDialog(item);
                else
                    owner.showBuyDialog(item);
            }
        } catch (Exception ignored) {}
    }
}
