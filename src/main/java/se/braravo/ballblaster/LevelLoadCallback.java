/*
 * Handles the menu's play action: hides the menu on the UI thread, shows the empty splash with
 * zero timings, and pushes the map when it ends.
 */
package se.braravo.ballblaster;

import se.braravo.ballblaster.mainmenu.MenuCallback;

class LevelLoadCallback implements MenuCallback {
    final GameController owner;

    LevelLoadCallback(GameController owner) {
        this.owner = owner;
    }

    public void onAction() {
        owner.activity.runOnUiThread(new RefreshTask(this));
        owner.setOverlay(owner.emptySplash);
        owner.showOverlay(0, 0, new ResultCallback(this));
    }
}
