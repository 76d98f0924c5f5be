package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.popup.cached.BasePopup;
import app.popup.cached.PopupCallback;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;
import se.braravo.ballblaster.mainmenu.DailyBonus;

/**
 * Shows the days played in a row and the coins they earn; closing it credits the coins and clears
 * the bonus, so it is paid once.
 */
public class DailyBonusPopup extends BasePopup implements View.OnClickListener {
    /**
     * Each day of the streak adds this many coins, up to MAX_BONUS_DAYS days.
     */
    static final int COINS_PER_DAY = 100;
    static final int MAX_BONUS_DAYS = 5;

    private GameContext game;
    private TextView daysView, coinsView;
    private int coins;

    public DailyBonusPopup(Activity activity, GameContext game) {
        super(activity);
        this.game = game;

        inflateView(R.layout.popup_dailybonus, R.id.gameDailyBonus_popup);
        setAnchorShowAnimation(R.anim.grow_in);
        setAnchorHideAnimation(R.anim.grow_out);

        daysView = (TextView)getView().findViewById(R.id.gameDailyBonus_days);
        coinsView = (TextView)getView().findViewById(R.id.gameDailyBonus_coins);
        getView().findViewById(R.id.gameDailyBonus_collectButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Coins are not paid here. Payment happens in onDismissStart, which every way of leaving
        // the popup runs.
        game.config.soundPlayer.playSound("sound_coinshort");
        dismiss(PopupCallback.ButtonResult.OK, 0);
    }

    @Override
    protected void onBeforeShow() {
        int days = DailyBonus.getBonusDays(getActivity());
        // Computed on each show and capped at five days. A 3-day streak pays 300 coins, and an
        // 8-day streak pays 100 * 5 = 500. Zero days pays nothing.
        coins = COINS_PER_DAY * Math.min(days, MAX_BONUS_DAYS);

        daysView.setText(String.format(getActivity().getString(R.string.game_dailybonus_days), days));
        coinsView.setText(String.format(getActivity().getString(R.string.game_dailybonus_coins), coins));
    }

    /**
     * Back closes it the same way, so the bonus is paid however the popup is left.
     */
    @Override
    protected void onDismissStart() {
        // The hasBonus check stops a second dismiss from paying again. The bonus is cleared right
        // after the coins are added, so it is paid once. This relies on onBeforeShow having set
        // coins.
        if (DailyBonus.hasBonus(getActivity())) {
            game.inventory.addCoins(coins);
            DailyBonus.clearBonus(getActivity());
        }
    }

    @Override
    protected void onPopupShown() {
    }

    @Override
    protected void onShowStart() {
    }
}
