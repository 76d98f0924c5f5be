package se.braravo.ballblaster.controller;

/**
 * The six upgrades a level can grant, each reporting whether it was handled. Paid upgrades come
 * from PowerUpPanel's buttons (slot 0 to 5, in this order) and cost coins; unpaid ones are pickups
 * (BallController.clearIndicator gives their types).
 */
interface PowerUpToggles {
    boolean upgradePower(boolean paid);

    boolean upgradeGunSpeed(boolean paid);

    boolean upgradeBulletSpeed(boolean paid);

    boolean upgradeCooling(boolean paid);

    /** Dual barrels first, then missiles. */
    boolean upgradeWeapon(boolean paid);

    boolean raiseShield(boolean paid);
}
