/*
 * Once the logo overlay finishes, starts a new thread running StateSetupTask, so the states are
 * built off the callback's thread.
 */
package se.braravo.ballblaster;

import app.overlay.OverlayCallback;

class ThreadStartCallback implements OverlayCallback {
    final GameController owner;

    ThreadStartCallback(GameController owner) {
        this.owner = owner;
    }

    // creates game states on handled transition
    @Override
    public void onFinished(boolean wasTapped, boolean wasFinished) {
        Thread thread = new Thread(new StateSetupTask(this));
        thread.start();
    }
}
