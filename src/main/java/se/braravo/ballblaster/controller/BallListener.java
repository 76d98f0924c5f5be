/*
 * Declares the callbacks BallController implements. Through them, entities and effects report
 * hits, collections, expiries, bursts and explosions, and query targets and damage. BallController
 * hands itself to ObjectPools.initPools and to each scheduled explosion.
 */
package se.braravo.ballblaster.controller;

import app.math.Vec3;
import app.scene.entity.Entity;
import se.braravo.ballblaster.game.BallLevel;
import se.braravo.ballblaster.game.Coin;
import se.braravo.ballblaster.game.DriftLevel;
import se.braravo.ballblaster.game.PowerUpEntity;

public interface BallListener {
    Entity pickAt(float x, float y);
    void onRocketFired();
    void onBallImpact(float impactDegree, Vec3 position, Vec3 gravityDirection);
    /**
     * BallController treats size as the explosion's power, levelMaxBricks as the cap on child
     * groups, and currentDepth as the split generation.
     */
    void onExplosion(Vec3 position, int size, int levelMaxBricks, int currentDepth, boolean fromCannon);
    void showSparks(Vec3 from, Vec3 to);
    void onBallHit(BallLevel o);
    void onBalloonHit(DriftLevel o);
    void onCoinCollected(Coin o);
    void onPowerUpCollected(PowerUpEntity o);
    void onShotFired();
    void onBallCountdownOver(BallLevel o);
    void onBalloonOutOfBounds(DriftLevel o);
    void onCoinExpired(Coin o);
    void onPowerUpExpired(PowerUpEntity o);
    float getDamageFactor();
    void onBallDestroyed(BallLevel o);
    void onBalloonBurst(DriftLevel o);
    void onBallOutOfBounds(BallLevel o);
}
