/*
 * Runs the pause menu with four buttons (go back, settings, resign and continue) and an ad slot. A
 * touch listener on the button container shares buttonBounds and selectedIndex with this class for
 * highlighting, and handleButtonClick maps a lift position to a button. Go back and resign open
 * confirmation popups through the screen's InputController. A Yes on either closes this popup with
 * OK and RESULT_CODE_GOBACK or RESULT_CODE_QUIT, while continue closes it with OK and 0.
 * onBeforeShow and onDismissStart clear the selection and show or hide the ad.
 */
package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.galdarix.AdManager;
import app.galdarix.AdSlot;
import app.galdarix.BaseAdUnit;
import app.popup.cached.BasePopup;
import app.popup.cached.InputController;
import app.popup.cached.PopupCallback;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;

public class PausedPopup extends BasePopup {
    private GameContext game;
    /**
     * One scratch rectangle reused by every hit test, both here and in the touch listener.
     */
    RectF buttonBounds = new RectF();
    /**
     * Index order matters: handleButtonClick treats 0 as go back, 1 as settings, 2 as resign and 3
     * as continue.
     */
    TextView buttons[] = new TextView[4];
    /**
     * A value of -1 means no button is highlighted.
     */
    int selectedIndex = -1;

    private View.OnTouchListener containerTouchListener = new PausedButtonsTouchListener(this);

    private SettingsPopup settingsPopup;
    private ResignPopup resignPopup;
    private AbandonPopup goBackPopup;
    private AdSlot adView;

    public PausedPopup(Activity activity, GameContext game) {
        super(activity);

        this.game = game;
        // The settings popup is fetched from the game's shared popup registry, while the two
        // confirmation popups are created and owned by this one.
        this.settingsPopup = (SettingsPopup)game.popups.getPopup(SettingsPopup.class, true);
        this.resignPopup = new ResignPopup(activity, this.game);
        this.goBackPopup = new AbandonPopup(activity, this.game);

        inflateView(R.layout.popup_paused, R.id.gamePaused_popup);

        // Touches on the container are matched against the bounds of the buttons
        ((LinearLayout)getView().findViewById(R.id.gamePaused_buttonContainer)).setOnTouchListener(containerTouchListener);

        // Fills the array in the index order that handleButtonClick relies on.
        buttons[0] = (TextView)getView().findViewById(R.id.gamePaused_goBackButton);
        buttons[1] = (TextView)getView().findViewById(R.id.gamePaused_settingsButton);
        buttons[2] = (TextView)getView().findViewById(R.id.gamePaused_resignButton);
        buttons[3] = (TextView)getView().findViewById(R.id.gamePaused_continueButton);

        selectAnimation = AnimationUtils.loadAnimation( this.getActivity(), R.anim.float_up);
        deselectAnimation = AnimationUtils.loadAnimation( this.getActivity(), R.anim.float_down);

        // The ad slot goes into the gamePaused_ad layout; later uses check it for null.
        adView =  AdManager.getInstance().addAdSlot( getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", BaseAdUnit.AdSize.MediumRectangle, (RelativeLayout)getView().findViewById(R.id.gamePaused_ad));
    }

    private Animation selectAnimation;
    private Animation deselectAnimation;

    /**
     * The first button whose bounds hold the point wins and the loop stops there, and a point
     * outside every button does nothing. A confirmation or settings popup that is already showing
     * is not opened again. If the screen has no InputController, nothing opens, although the click
     * sound has already played.
     */
    void handleButtonClick(float posX, float posY) {
        for(int i=0; i < buttons.length; i++) {
            buttonBounds.set(buttons[i].getLeft(), buttons[i].getTop(), buttons[i].getRight(), buttons[i].getBottom());

            if(buttonBounds.contains(posX, posY)) {
                if(i == 0) {
                    if(goBackPopup.isShowing())
                        return;

                    this.game.config.soundPlayer.playSound("sound_button_click");

                    InputController inputController = this.game.baseScreen.getInputController();
                    if(inputController == null)
                        return;
                    inputController.show(goBackPopup, goBackCallback);
                }
                else if(i == 1) {
                    if(settingsPopup.isShowing())
                        return;

                    this.game.config.soundPlayer.playSound("sound_button_click");

                    InputController inputController = this.game.baseScreen.getInputController();
                    if(inputController == null)
                        return;
                    // Settings opens with no callback, so closing it leaves this popup as it was.
                    inputController.show(settingsPopup, null);
                }
                else if(i == 2) {
                    if(resignPopup.isShowing())
                        return;

                    this.game.config.soundPlayer.playSound("sound_button_click");

                    InputController inputController = this.game.baseScreen.getInputController();
                    if(inputController == null)
                        return;

                    inputController.show(resignPopup, resignCallback);
                }
                else if(i == 3) {
                    this.game.config.soundPlayer.playSound("sound_button_click");

                    // Continue is the only button that closes this popup directly, using result
                    // code 0.
                    dismiss(PopupCallback.ButtonResult.OK, 0);
                }
                break;
            }
        }
    }

    /**
     * Passed by the confirm listeners as this popup's dismiss result code, so whoever handles the
     * dismissal can tell going back apart from quitting.
     */
    static final int RESULT_CODE_GOBACK = 1;
    static final int RESULT_CODE_QUIT = 2;

    private PopupCallback resignCallback = new ResignConfirmListener(this);
    private PopupCallback goBackCallback = new GoBackConfirmListener(this);

    @Override
    protected void onPopupShown() {
    }

    /**
     * Plays the deselect animation on the old button and the select animation on the new one. Pass
     * -1 to clear the selection; any other value must be a valid index into buttons.
     */
    final void selectButton(int index) {
        if(selectedIndex >= 0)
            buttons[selectedIndex].startAnimation(deselectAnimation);

        selectedIndex = index;

        if(selectedIndex >= 0)
            buttons[selectedIndex].startAnimation(selectAnimation);
    }

    @Override
    protected void onBeforeShow() {
        // The selection is reset without a deselect animation, so the menu always opens with
        // nothing highlighted.
        selectedIndex = -1;

        // The ad container is shown and the slot displayed only while the AdManager is running;
        // otherwise the container is collapsed. Exceptions from the lookup are caught, so the
        // popup still shows.
        if(AdManager.getInstance().isRunning()) {
            try {
                getAnchor().findViewById(R.id.gamePaused_ad).setVisibility(View.VISIBLE);
            }
            catch(Exception ex) {
            }


            if(adView != null) {
                AdManager.getInstance().showAdSlot(adView);
            }
        }
        else {
            try {
                getAnchor().findViewById(R.id.gamePaused_ad).setVisibility(View.GONE);
            }
            catch(Exception ex) {
            }
        }
    }

    @Override
    protected void onShowStart() {
    }

    @Override
    protected void onDismissStart() {
        // Clearing the index here means the next touch starts with no old button to animate.
        selectedIndex = -1;

        if(adView != null) {
            AdManager.getInstance().hideAdSlot(adView, false);
        }
    }

    /**
     * Settings is checked first: if it is open it is accepted and true is returned, and resign is
     * handled the same way. Otherwise the go-back popup is accepted if it is showing, and false is
     * returned.
     */
    @Override
    public boolean isCancelable() {
        if(settingsPopup.isShowing()) {
            settingsPopup.accept();
            return true;
        }
        else if(resignPopup.isShowing()) {
            resignPopup.accept();
            return true;
        }

        if(goBackPopup.isShowing())
            goBackPopup.accept();
        return false;
    }
}
