package se.braravo.ballblaster.controller;

import app.popup.cached.PopupCallback;

/**
 * When the next-game popup closes, resets the HUD layer and cannon if present, resumes the level and
 * saves the cannon, as not alive, as the active one.
 */
class RestartListener implements PopupCallback {

    final GameScene game;

    RestartListener(GameScene scene) {
        game = scene;
    }

    @Override
    public void onPopupShown() {

    }

    @Override
    public void onPopupDismissed(ButtonResult result, int buttonIndex) {
        if (game.inventoryPanel != null) {
            game.inventoryPanel.updateLabels();
            game.inventoryPanel.refresh();
        }
        if (game.cannon != null) {
            game.cannon.updateSprite();
        }
        // Level 0 has a drag hint that must be hidden on restart.
        if (game.levelInfo.getLevelId() == 0)
            game.dragHint.hide();

        game.game.config.resume();
        game.game.cannonStore.updateFromGame(game.activity, game.gameState, false, false);
    }
}
