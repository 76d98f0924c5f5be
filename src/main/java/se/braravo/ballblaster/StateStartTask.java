/*
 * Runnable that createState posts to the UI thread; it calls onDestroy on the newly created state.
 */
package se.braravo.ballblaster;

import app.engine.GameState;

class StateStartTask implements Runnable {
    final GameController owner;
    final GameState state;

    StateStartTask(GameController owner, GameState state) {
        this.owner = owner;
        this.state = state;
    }

    public void run() {
        this.state.onDestroy();
    }
}
