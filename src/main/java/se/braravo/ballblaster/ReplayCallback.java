/*
 * Runs when the exit overlay ends: a game scene on top has its result routed through
 * handleGameResult, and any other state is popped.
 */
package se.braravo.ballblaster;

import app.overlay.OverlayCallback;

class ReplayCallback implements OverlayCallback {
    final GameController owner;

    ReplayCallback(GameController owner) {
        this.owner = owner;
    }

    public void onFinished(boolean wasTapped, boolean wasFinished) {
        if (owner.topState() == owner.levelState)
            owner.handleGameResult(owner.levelState.getResult());
        else
            owner.popState();
    }
}
