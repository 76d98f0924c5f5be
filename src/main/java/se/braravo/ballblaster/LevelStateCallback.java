/*
 * Resumes the game scene once the overlay is hidden after that scene has loaded.
 */
package se.braravo.ballblaster;

import app.overlay.OverlayCallback;

class LevelStateCallback implements OverlayCallback {
    final GameController owner;

    LevelStateCallback(GameController owner) {
        this.owner = owner;
    }

    public void onFinished(boolean wasTapped, boolean wasFinished) {
        owner.levelState.resume();
    }
}
