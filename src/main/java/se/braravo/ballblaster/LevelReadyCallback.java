package se.braravo.ballblaster;

import level.progress.LevelInfo;
import app.overlay.OverlayCallback;

/**
 * Holds the selected level until the overlay ends. Only then is the level handed to the scene.
 */
class LevelReadyCallback implements OverlayCallback {
    final LevelLoadListener owner;
    final LevelInfo level;

    LevelReadyCallback(LevelLoadListener owner, LevelInfo level) {
        this.owner = owner;
        this.level = level;
    }

    public void onFinished(boolean wasTapped, boolean wasFinished) {
        // The level must be set before pushState, so the scene starts with it.
        owner.owner.levelState.setLevel(level);
        owner.owner.pushState(owner.owner.levelState);
    }
}
