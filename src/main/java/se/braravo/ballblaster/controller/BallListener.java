package se.braravo.ballblaster.controller;

import app.math.Vec3;
import app.scene.entity.Entity;
import se.braravo.ballblaster.game.BallLevel;
import se.braravo.ballblaster.game.Coin;
import se.braravo.ballblaster.game.DriftLevel;
import se.braravo.ballblaster.game.PowerUpEntity;

/**
 * Callbacks from game entities into the controller that drives the level, plus queries for picking
 * and speed.
 */
public interface BallListener {
    Entity pickAt(float x, float y);
    void onLevelComplete();
    void onBallImpact(float impactDegree, Vec3 position, Vec3 gravityDirection);
    /**
     * currentDepth counts chain explosions; child groups are spawned at currentDepth + 1.
     */
    void onExplosion(Vec3 position, int size, int levelMaxBricks, int currentDepth, boolean fromCannon);
    void showSparks(Vec3 from, Vec3 to);
    void onBrickDestroyed(BallLevel o);
    void onBalloonPopped(DriftLevel o);
    void onCoinCollected(Coin o);
    void onPowerUpCollected(PowerUpEntity o);
    void onBallLost();
    void onBrickTouched(BallLevel o);
    void onBalloonTouched(DriftLevel o);
    void onCoinTouched(Coin o);
    void onPowerUpTouched(PowerUpEntity o);
    float getSpeed();
    void onBrickBroken(BallLevel o);
    void onBalloonBurst(DriftLevel o);
    void onBrickBounced(BallLevel o);
}
