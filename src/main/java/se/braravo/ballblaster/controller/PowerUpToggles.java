package se.braravo.ballblaster.controller;

/**
 * The six upgrades a level can grant, each reporting whether it was handled. Paid upgrades come
 * from PowerUpPanel's buttons (slot 0 to 5, in this order) and cost coins; unpaid ones (enabled
 * false) are pickups (BallController.clearIndicator gives their types).
 */
interface PowerUpToggles {
    /** Power. */
    boolean enableMagnet(boolean enabled);

    /** Gun speed. */
    boolean enableBomb(boolean enabled);

    /** Bullet speed. */
    boolean enableRapidFire(boolean enabled);

    /** Cooling. */
    boolean enableShield(boolean enabled);

    /** The weapon: dual barrels first, then missiles. */
    boolean enableSpread(boolean enabled);

    /** The shield. */
    boolean enableLaser(boolean enabled);
}
