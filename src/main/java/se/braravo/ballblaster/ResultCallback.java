/*
 * Pushes the level map once the empty splash shown by LevelLoadCallback finishes.
 */
package se.braravo.ballblaster;

import app.overlay.OverlayCallback;

class ResultCallback implements OverlayCallback {
    final LevelLoadCallback owner;

    ResultCallback(LevelLoadCallback owner) {
        this.owner = owner;
    }

    public void onFinished(boolean wasTapped, boolean wasFinished) {
        owner.owner.pushState(owner.owner.mapState);
    }
}
