package se.braravo.ballblaster.controller;

import app.overlay.render.BaseWidget;

/**
 * Forwards taps on the HUD's tap zone to the scene callback, if one is set.
 */
class PanelTapListener implements BaseWidget.PressListener {
    final GameHud owner;

    PanelTapListener(GameHud host) {
        this.owner = host;
    }

    /**
     * Does nothing when no callback is set.
     */
    @Override
    public void onPress(BaseWidget targetView, float screenX, float screenY) {
        if (this.owner.callback != null) {
            this.owner.callback.onPopupShown();
        }
    }
}
