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
        // Read on each press, so the panel's current upgrades are used.
        PowerUpToggles upgrades = owner.upgrades;
        // A greyed button (maxed, or more than the coins cover) takes no press.
        if (!targetView.isVisible()) return;
        // Buttons are matched by identity. A widget that is none of the six does nothing.
        if (targetView == owner.buttons[0]) {
            upgrades.upgradePower(true);
        } else if (targetView == owner.buttons[1]) {
            upgrades.upgradeGunSpeed(true);
        } else if (targetView == owner.buttons[2]) {
            upgrades.upgradeBulletSpeed(true);
        } else if (targetView == owner.buttons[3]) {
            upgrades.upgradeCooling(true);
        } else if (targetView == owner.buttons[4]) {
            upgrades.upgradeWeapon(true);
        } else if (targetView == owner.buttons[5]) {
            upgrades.raiseShield(true);
        }
    }
}
