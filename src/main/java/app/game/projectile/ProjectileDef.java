/*
 * Holds the settings for one projectile type. ProjectileParser fills them from XML attributes, and
 * ProjectileRegistry hands them out by index. Projectile and ProjectileManager read them each
 * update for motion, burn and trail effects, impact and explosion. Missing attributes take the
 * parser's defaults, such as -1 for maxBurnTime, explosionRadius and explodeTimer, and null for
 * effect names.
 */
package app.game.projectile;

import d.a.a.d.geometry.Geometry;
import app.math.Vec3;

public class ProjectileDef {
    public String name;
    public Geometry geometry;
    public float collisionRadius;
    public boolean affectedByGravity;
    public double maxLifeTime;
    public float impactDamage;
    public boolean alignWithHeading;
    public double maxBurnTime;
    public float maxSpeed;
    public float explosionRadius;    
    public String impactParticleEffect;
    public float[] impactColor;
    public String burnParticleEffect;
    public final Vec3 burnOffset = new Vec3();
    public String impactSound;
    public boolean bounceOnImpact;
    public boolean stickyOnImpact;
    public double explodeTimer;
    public float explosionDamage;
    public boolean rotateEffects;
    protected float maxAccelerationForce = 0f;
    public String trailParticleEffect;
    public boolean impactParticleEffectRotate;
    public float impactParticleEffectRotateExtra;
    public boolean noGravityWhileBurn = false;
    
    public ProjectileDef(String setName) {
        name = setName;
    }
}
