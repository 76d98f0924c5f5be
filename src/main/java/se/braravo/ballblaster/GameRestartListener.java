/*
 * Applies the pending level result through showLevelResult once the interstitial reports it is
 * done.
 */
package se.braravo.ballblaster;

import app.galdarix.AdCallback;

class GameRestartListener implements AdCallback {
    final GameController owner;

    GameRestartListener(GameController owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.showLevelResult();
    }
}
