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
            game.game.popups.close();
        }
        else if (buttonIndex == 1) {
            // Exiting records the level as neither won nor completed.
            game.game.flow.apply(game.level, game.gameState, false, false);
            int coins = game.gameState.getCoins();
            // Coins collected in the level are spent only when the wallet check passes for that
            // amount.
            if (game.game.wallet.canAfford(coins)) {
                game.gameState.spend(coins);
            }
            game.result = GameScene.GameResult.Exit;
            game.game.screens.pop();
        }
        else if (buttonIndex == 2) {
            game.game.popups.close();
            game.controller.stop();
        }
    }
}
