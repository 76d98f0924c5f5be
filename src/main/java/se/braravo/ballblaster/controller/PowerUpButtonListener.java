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
        if (targetView == owner.buttons[0]) {
            player.upgradePower(true);
        } else if (targetView == owner.buttons[1]) {
            player.upgradeGunSpeed(true);
        } else if (targetView == owner.buttons[2]) {
            player.upgradeBulletSpeed(true);
        } else if (targetView == owner.buttons[3]) {
            player.upgradeCooling(true);
        } else if (targetView == owner.buttons[4]) {
            player.upgradeWeapon(true);
        } else if (targetView == owner.buttons[5]) {
            player.raiseShield(true);
        }
    }
}
