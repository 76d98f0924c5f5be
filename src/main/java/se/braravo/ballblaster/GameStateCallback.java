/*
 * After the overlay hides over the loaded menu, shows the menu's popup and then calls its
 * onHidden.
 */
package se.braravo.ballblaster;

import app.overlay.OverlayCallback;

class GameStateCallback implements OverlayCallback {
    final GameController owner;

    GameStateCallback(GameController owner) {
        this.owner = owner;
    }

    public void onFinished(boolean wasTapped, boolean wasFinished) {
        owner.menuState.showPopup();
        owner.menuState.onHidden();
    }
}
