/*
 * Hides the level map on the UI thread when a level is chosen.
 */
package se.braravo.ballblaster;

class UpdateViewTask implements Runnable {
    final LevelLoadListener owner;

    UpdateViewTask(LevelLoadListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.mapState.onHide();
    }
}
