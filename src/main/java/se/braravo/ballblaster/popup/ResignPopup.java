/*
 * Asks the player to confirm resigning, with instant show and hide animations. Either button plays
 * the click sound and dismisses with Yes or No and result code 0, which ResignConfirmListener
 * turns into a quit. When showing starts, both buttons are widened to the wider one's width.
 */
package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.popup.cached.BasePopup;
import app.popup.cached.PopupCallback;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;

public class ResignPopup extends BasePopup implements View.OnClickListener {
    private GameContext game;
    private TextView yesButton, noButton;

    public ResignPopup(Activity activity, GameContext game) {
        super(activity);
        this.game = game;

        inflateView(R.layout.popup_resign, R.id.gameResign_popup);

        // Instant animations make this dialog appear and vanish at once over the pause menu.
        setShowAnimation(R.anim.instant_in);
        setHideAnimation(R.anim.instant_out);

        yesButton = (TextView)getView().findViewById(R.id.gameResign_yes);
        noButton = (TextView)getView().findViewById(R.id.gameResign_no);

        this.yesButton.setOnClickListener(this);
        this.noButton.setOnClickListener(this);
    }

    @Override
    protected void onPopupShown() {
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than the yes button is treated as No.
        PopupCallback.ButtonResult result = PopupCallback.ButtonResult.No;

        if(view == yesButton) {
            this.game.config.soundPlayer.playSound("sound_button_click");
            result = PopupCallback.ButtonResult.Yes;
        }
        else {
            this.game.config.soundPlayer.playSound("sound_button_click");
            result = PopupCallback.ButtonResult.No;
        }

        dismiss(result, 0);
    }

    @Override
    protected void onBeforeShow() {
    }

    @Override
    protected void onShowStart() {
        // The widths are equalised only once the buttons report a width above 1. Widths of 140 and
        // 100 make both buttons 140 wide.
        int maxW = Math.max(yesButton.getWidth(), noButton.getWidth());
        if(maxW > 1) {
            yesButton.setWidth(maxW);
            noButton.setWidth(maxW);
        }
    }

    @Override
    protected void onDismissStart() {
    }

}
