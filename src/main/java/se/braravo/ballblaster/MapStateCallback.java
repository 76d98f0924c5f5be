package se.braravo.ballblaster;

import app.overlay.OverlayCallback;

/**
 * After the map's overlay ends, shows the map's ad.
 */
class MapStateCallback implements OverlayCallback {
    final GameController owner;

    MapStateCallback(GameController owner) {
        this.owner = owner;
    }

    public void onFinished(boolean wasTapped, boolean wasFinished) {
        owner.mapState.showAd();
    }
}
