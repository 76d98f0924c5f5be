package se.braravo.ballblaster.controller;

/**
 * The six upgrades a level can grant, each reporting whether it was handled. Paid upgrades come
 * from PowerUpPanel's buttons (slot 0 to 5, in this order) and cost coins; unpaid ones (paid
 * false) are pickups (BallController.grantPickup gives their types).
 */
interface PowerUpToggles {
    /** Power. */
    boolean upgradePower(boolean paid);

    /** Gun speed. */
    boolean upgradeGunSpeed(boolean paid);

    /** Bullet speed. */
    boolean upgradeBulletSpeed(boolean paid);

    /** Cooling. */
    boolean upgradeCooling(boolean paid);

    /** The weapon: dual barrels first, then missiles. */
    boolean upgradeWeapon(boolean paid);

    /** The shield. */
    boolean raiseShield(boolean paid);
}
