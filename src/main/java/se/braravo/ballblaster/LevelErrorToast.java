/*
 * Shows a long toast for a failed game scene load, posted to the UI thread by onStateError.
 */
package se.braravo.ballblaster;

import android.widget.Toast;

class LevelErrorToast implements Runnable {
    final GameController owner;

    LevelErrorToast(GameController owner) {
        this.owner = owner;
    }

    public void run() {
        Toast toast = Toast.makeText(owner.activity, R.string.ingame_error_load_level, Toast.LENGTH_LONG);
        toast.show();
    }
}
