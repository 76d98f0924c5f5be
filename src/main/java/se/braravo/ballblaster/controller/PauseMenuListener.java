package se.braravo.ballblaster.controller;

import app.popup.cached.PopupCallback;

/**
 * Pause menu: button 0 resumes the level, 1 goes back to the map with the cannon lost, and 2 resumes
 * the level with the cannon's health gone, so it ends lost.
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
            // Going back loses the cannon: it is saved as not alive.
            game.game.cannonStore.updateFromGame(game.activity, game.gameState, false, false);
            int coins = game.gameState.getPendingScore();
            // Coins left in the level are banked in the wallet, and then count as used; the wallet
            // takes no zero amount.
            if (game.game.inventory.addCoins(coins)) {
                game.gameState.consume(coins);
            }
            game.result = GameScene.GameResult.Exit;
            game.game.baseScreen.onExit();
        }
        else if (buttonIndex == 2) {
            game.game.config.resume();
            game.controller.resign();
        }
    }
}
