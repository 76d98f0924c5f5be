/*
 * Maps the pressed button to the scene's result and then exits the base screen: index 2 gives
 * Replay, 3 gives PlayNext, and any other index, including 0 and 1, gives Exit.
 */
package se.braravo.ballblaster.controller;

import app.popup.cached.PopupCallback;

class LevelEndListener implements PopupCallback {

    final GameScene game;

    LevelEndListener(GameScene scene) {
        game = scene;
    }

    @Override
    public void onPopupShown() {

    }

    @Override
    public void onPopupDismissed(ButtonResult result, int buttonIndex) {
        game.result = buttonIndex == 2 ?
            GameScene.GameResult.Replay :
            buttonIndex == 3 ? GameScene.GameResult.PlayNext : GameScene.GameResult.Exit;

        game.game.baseScreen.onExit();
    }
}
