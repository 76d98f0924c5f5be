/*
 * Popup callback holding the scene it was built with; dismissal ignores the result and button
 * index and calls resume on the game's config, and showing does nothing.
 */
package se.braravo.ballblaster.controller;

import app.popup.cached.PopupCallback;

/**
 * Any button resumes the level.
 */
class CloseListener implements PopupCallback {

    final GameScene game;

    CloseListener(GameScene scene) {
        game = scene;
    }

    @Override
    public void onPopupShown() {

    }

    @Override
    public void onPopupDismissed(ButtonResult result, int buttonIndex) {
        game.game.config.resume();
    }
}
