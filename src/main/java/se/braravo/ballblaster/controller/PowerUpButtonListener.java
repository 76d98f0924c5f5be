package se.braravo.ballblaster.controller;

import app.overlay.render.BaseWidget;

/**
 * Buys the upgrade of the pressed PowerUpPanel button: slot 0 power, 1 gun speed, 2 bullet speed,
 * 3 cooling, 4 the weapon, 5 the shield.
 */
class PowerUpButtonListener implements BaseWidget.PressListener {
    final PowerUpPanel owner;

    PowerUpButtonListener(PowerUpPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onPress(BaseWidget targetView, float screenX, float screenY) {
        PowerUpToggles player = owner.player;
        // A greyed button (maxed, or more than the coins cover) takes no press.
        if (!targetView.isVisible()) return;
        if (targetView == owner.buttons[0]) {
            player.enableMagnet(true);
        } else if (targetView == owner.buttons[1]) {
            player.enableBomb(true);
        } else if (targetView == owner.buttons[2]) {
            player.enableRapidFire(true);
        } else if (targetView == owner.buttons[3]) {
            player.enableShield(true);
        } else if (targetView == owner.buttons[4]) {
            player.enableSpread(true);
        } else if (targetView == owner.buttons[5]) {
            player.enableLaser(true);
        }
    }
}
