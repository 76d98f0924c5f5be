package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.popup.cached.BasePopup;
import app.popup.cached.PopupCallback;
import lib.game.engine.billing.Purchase;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;

/**
 * The coin store (also opened as the chest and from the HUD and restore popups): one button per
 * billing item, each asking to buy it before the purchase is started through the billing helper.
 */
public class InventoryPopup extends BasePopup implements View.OnClickListener {
    GameContext game;
    private TextView coinsView;
    /**
     * One listener serves every item button. It reads the billing item from the clicked view's
     * tag.
     */
    private View.OnClickListener itemClickListener = new ItemClickListener(this);

    public InventoryPopup(Activity activity, GameContext game) {
        super(activity);
        this.game = game;

        inflateView(R.layout.popup_store, R.id.gameStore_popup);
        setAnchorShowAnimation(R.anim.grow_in);
        setAnchorHideAnimation(R.anim.grow_out);

        coinsView = (TextView)getView().findViewById(R.id.gameStore_coins);
        getView().findViewById(R.id.gameStore_closeButton).setOnClickListener(this);

        // Each item button carries its billing item as the tag ItemClickListener reads.
        LinearLayout items = (LinearLayout)getView().findViewById(R.id.gameStore_items);
        // One button per item, in the order getItems returns them. With no items the list stays
        // empty.
        for (Purchase item : game.eventBus.getItems()) {
            // attachToRoot false gives the button the list's layout params and returns the
            // TextView itself. With true, inflate would return the parent, the cast would fail,
            // and addView below would add the button twice.
            TextView button = (TextView)activity.getLayoutInflater().inflate(R.layout.popup_store_item, items, false);
            button.setText(item.getSku());
            button.setTag(item);
            button.setOnClickListener(itemClickListener);
            items.addView(button);
        }
    }

    @Override
    public void onClick(View view) {
        game.config.soundPlayer.playSound("sound_button_click");
        dismiss(PopupCallback.ButtonResult.OK, 0);
    }

    /**
     * Shown instead of the buy dialog to players who already own many coins; continuing leads to
     * the buy dialog.
     */
    final void showSpecialOfferDialog(Purchase item) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.game_store_offer_title)
                .setMessage(R.string.game_store_offer_message)
                .setPositiveButton(R.string.game_store_continue, new ItemActionDialogListener(this, item))
                .setNegativeButton(R.string.game_store_cancel, new CancelDialogListener(this))
                .show();
    }

    final void showBuyDialog(Purchase item) {
        // The buy message needs a format placeholder for the sku. Confirming goes to
        // BuyDialogListener and cancelling goes to CloseDialogListener.
        new AlertDialog.Builder(getActivity())
                .setTitle(item.getSku())
                .setMessage(String.format(getActivity().getString(R.string.game_store_buy_message), item.getSku()))
                .setPositiveButton(R.string.game_store_buy, new BuyDialogListener(this, item))
                .setNegativeButton(R.string.game_store_cancel, new CloseDialogListener(this))
                .show();
    }

    /**
     * The billing bus starts disabled, so it is enabled here, before the store's answer comes
     * back through the activity result.
     */
    final void startPurchase(Purchase item) {
        game.eventBus.setEnabled(true);
        game.eventBus.purchase(getActivity(), item.getSku());
    }

    @Override
    protected void onBeforeShow() {
        // Coins are read on every show, so a purchase or a bonus since the last showing is
        // included.
        coinsView.setText(String.format(getActivity().getString(R.string.game_store_coins), game.inventory.getCoins()));
    }

    @Override
    protected void onPopupShown() {
    }

    @Override
    protected void onShowStart() {
    }

    @Override
    protected void onDismissStart() {
    }
}
