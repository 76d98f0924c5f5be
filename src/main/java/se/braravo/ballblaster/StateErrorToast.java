/*
 * Shows a long toast saying a state failed to load; onStateError posts it for states other than
 * the game scene and the map.
 */
package se.braravo.ballblaster;

import android.widget.Toast;

class StateErrorToast implements Runnable {
    final GameController owner;

    StateErrorToast(GameController owner) {
        this.owner = owner;
    }

    public void run() {
        Toast toast = Toast.makeText(owner.activity, R.string.ingame_error_load_state, Toast.LENGTH_LONG);
        toast.show();
    }
}
