package se.braravo.ballblaster.controller;

import app.popup.cached.PopupCallback;

/**
 * Pause menu: button 0 closes the popup, 1 records the level and exits, and 2 closes the popup and
 * stops the controller.
 */
class PauseMenuListener implements PopupCallback {

    final GameScene game;

    PauseMenuListener(GameScene scene) {
        game = scene;
    }

    @Override
    public void onPopupShown() {

    }

    @Override
    public void onPopupDismissed(ButtonResult result, int buttonIndex) {
        if (buttonIndex == 0) {
            game.game.config.resume();
        }
        else if (buttonIndex == 1) {
            // Exiting records the level as neither won nor completed.
            game.game.cannonStore.updateFromGame(game.activity, game.gameState, false, false);
            int coins = game.gameState.getPendingScore();
            // Coins left in the level are banked in the wallet, and then count as used; the wallet
            // takes no zero amount.
            if (game.game.sounds.addCoins(coins)) {
                game.gameState.consume(coins);
            }
            game.result = GameScene.GameResult.Exit;
            game.game.baseScreen.onExit();
        }
        else if (buttonIndex == 2) {
            game.game.config.resume();
            game.controller.restoreHealth();
        }
    }
}
