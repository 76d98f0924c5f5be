/*
 * Reacts to the main menu popup: when it is shown, it settles ad consent or shows the banner and
 * daily bonus, and when it is dismissed it maps action codes to play or exit.
 */
package se.braravo.ballblaster.mainmenu;

import app.galdarix.AdManager;
import app.popup.fade.PopupCallback;

class MenuActionHandler implements PopupCallback {
    final MainMenuScreen screen;

    MenuActionHandler(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPopupShown() {
        // A pending consent request takes priority, so on that showing the banner and daily bonus
        // are skipped.
        if (AdManager.getInstance().isWaitingForConsent()) {
            AdManager.getInstance().showConsentIfPending(screen.activity);
        } else if (AdManager.getInstance().isPersonalizedOnly()) {
            // The consent flow runs first, and InterstitialListener shows the banner only if
            // consent is declined.
            AdManager.getInstance().showConsentThen(screen.activity, new InterstitialListener(this));
        } else {
            // adBanner is null until MainMenuScreen.onDestroy has run.
            if (screen.adBanner != null) {
                AdManager.getInstance().showAdSlot(screen.adBanner);
            }

            // Update the daily bonus and show it if there is one
            DailyBonus.checkDailyBonus(screen.activity);
            // checkDailyBonus runs first, so hasBonus reads the state already updated for today.
            if (DailyBonus.hasBonus(screen.activity)) {
                screen.game.baseScreen.getInputController().show(screen.dailyBonusPopup, null);
            }
        }
    }

    @Override
    public void onPopupDismissed(PopupCallback.ButtonResult result, int action) {
        // Code 1 comes from PlayClickListener and code 2 from ConfirmDialogListener; any other
        // code does nothing.
        if (action == 1) {
            // The play button was pressed
            screen.callback.onAction();
        } else if (action == 2) {
            // Leaving was confirmed
            screen.game.baseScreen.onExit();
        }
    }
}
