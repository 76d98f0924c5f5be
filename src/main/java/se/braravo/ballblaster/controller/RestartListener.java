package se.braravo.ballblaster.controller;

import app.popup.cached.PopupCallback;

/**
 * After a restart prompt, resets the HUD layer and cannon if present, then re-applies the level
 * flow as not won.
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
        if (game.topLayer != null) {
            game.topLayer.refresh();
            game.topLayer.reset();
        }
        if (game.cannon != null) {
            game.cannon.reload();
        }
        // Level 0 has a drag hint that must be hidden on restart.
        if (game.levelInfo.getLevelId() == 0)
            game.dragHint.hide();

        game.game.popups.close();
        game.game.flow.apply(game.level, game.gameState, false, false);
    }
}
