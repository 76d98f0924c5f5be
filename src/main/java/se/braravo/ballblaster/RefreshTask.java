/*
 * Hides the main menu on the UI thread when play is chosen.
 */
package se.braravo.ballblaster;

class RefreshTask implements Runnable {
    final LevelLoadCallback owner;

    RefreshTask(LevelLoadCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.menuState.onHide();
    }
}
