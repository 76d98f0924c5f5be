package se.braravo.ballblaster;

import lib.game.engine.ads.ActionListener;

/**
 * Fired by the banner slot when its ad closes. It continues with the deferred level result.
 */
class GameRestartListener implements ActionListener {
    final GameController owner;

    GameRestartListener(GameController owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.showLevelResult();
    }
}
