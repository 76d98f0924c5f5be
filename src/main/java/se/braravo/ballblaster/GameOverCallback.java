/*
 * Pops the menu state once the leaving splash shown by onExit has finished.
 */
package se.braravo.ballblaster;

import app.overlay.OverlayCallback;

class GameOverCallback implements OverlayCallback {
    final GameController owner;

    GameOverCallback(GameController owner) {
        this.owner = owner;
    }

    public void onFinished(boolean wasTapped, boolean wasFinished) {
        owner.popState();
    }
}
