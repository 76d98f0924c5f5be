/*
 * Runs every live projectile. spawn takes a Projectile from a shared pool, resets it from a
 * registry definition and files it in the bucket for its group. update, called with a time step,
 * moves each projectile, drives its burn and trail effects, and retires it. Retirement takes two
 * updates: a finished projectile fires its impact effect, sound and explosion and is marked
 * removed, and the next update stops any effects and returns it to the pool. clearAll and reset
 * pool every projectile at once, and the buckets are sized from the settings' group count.
 */
package app.game.projectile;

import app.engine.EngineConfig;
import app.math.Rotation;
import app.math.Vec3;
import app.physics.SimulationSettings;
import app.scene.entity.Bounds;
import particle.gl.ParticleEffect;

public class ProjectileManager {
    
    private ProjectileRegistry registry;
    private SimulationSettings settings;
    public ProjectileList[] buckets;
    private ProjectileList pool;
    /**
     * Scratch vector for the burn effect's offset position, reused across updates.
     */
    private Vec3 tmpPosition = new Vec3();
    private Rotation tmpTransform = new Rotation();
    private Vec3 tmpVector = new Vec3();
    private EngineConfig game;
    
    public ProjectileManager(ProjectileRegistry registry, SimulationSettings settings, EngineConfig game) {
        this.registry = registry;
        this.settings = settings;
        this.game = game;
        
        // Pre-fills the pool with 100 projectiles. spawn creates new ones only once the pool is
        // empty, and every retired projectile joins the pool, which grows as needed.
        pool = new ProjectileList(100);
        for (int i=0; i<100; i++) {
            pool.add(new Projectile());
        }
        
        // One bucket per group from the settings, each starting with room for 100 and growing by
        // ten when full.
        buckets = new ProjectileList[settings.getGroupCount()];
        for (int i=0; i<buckets.length; i++) {
            buckets[i] = new ProjectileList(100); 
        }
    }
    
    public Projectile spawn(int defIndex, int layerIndex, Vec3 startPosition) {
        
        ProjectileDef def = registry.get(defIndex);
        // An unknown definition index or a group outside the buckets spawns nothing and returns
        // null, leaving the pool untouched.
        if (def == null || layerIndex < 0 || layerIndex >= buckets.length) return null;
        
        Projectile projectile;
        if (pool.size > 0) {
            projectile = pool.pop();
        }
        else {
            projectile = new Projectile();
        }
        
        // reset clears the effects, target and motion left over from the projectile's previous
        // use.
        projectile.reset(def, startPosition);
        
        // A burn effect is attached only when the definition has a positive burn time and an
        // effect name; if acquire returns null, the projectile flies without one.
        if (def.maxBurnTime > 0 && def.burnParticleEffect != null) {
            ParticleEffect effect = game.particleSystemManager.acquire(def.burnParticleEffect);
            if (effect != null) {
                projectile.burnEffect = effect;
                effect.setPosition(projectile.position);
            }
        }
        
        if (def.trailParticleEffect != null) {
        	ParticleEffect effect = game.particleSystemManager.acquire(def.trailParticleEffect);
            if (effect != null) {
                projectile.trailEffect = effect;
                effect.setPosition(projectile.position);
            }
        }
        
        // The returned projectile still has zero velocity, so the caller sets its motion.
        buckets[layerIndex].add(projectile);
        return projectile;
    }
    
    /**
     * Pools every projectile in every bucket at once, without firing impact effects, and empties
     * the buckets while keeping their number.
     */
    public void clearAll() {
        for (int layerIndex=0; layerIndex < buckets.length; layerIndex++) {
            for (int i=0; i<buckets[layerIndex].size; i++) {
                // Marking removed before pooling lets outside holders of the reference see that it
                // is gone; its effects are stopped as update does for a removed projectile.
                buckets[layerIndex].items[i].state.removed = true;
                stopEffects(buckets[layerIndex].items[i]);
                pool.add(buckets[layerIndex].items[i]);
            }
            buckets[layerIndex].clear();
        }
    }
    
    /** Stops a projectile's burn and trail effects and lets go of them, as update does for a removed one. */
    private void stopEffects(Projectile projectile) {
        if (projectile.burnEffect != null) {
            projectile.burnEffect.stop();
            projectile.burnEffect = null;
        }
        if (projectile.trailEffect != null) {
            projectile.trailEffect.stop();
            projectile.trailEffect = null;
        }
    }

    public void update(double dt) {
        
        for (int layerIndex=0; layerIndex < buckets.length; layerIndex++) {
            Projectile projectile;
            ProjectileDef def;
            
            for (int i=0; i<buckets[layerIndex].size; i++) {
                
                // Removed projectiles have their effects stopped and go back to the pool here,
                // whether they were marked by the finish branch, by the lifetime check, by the
                // bounds check or from outside.
                if (buckets[layerIndex].items[i].state.removed) {
                    
                    if (buckets[layerIndex].items[i].burnEffect != null) {
                        buckets[layerIndex].items[i].burnEffect.stop();
                        buckets[layerIndex].items[i].burnEffect = null;
                    }
                    
                    if (buckets[layerIndex].items[i].trailEffect != null) {
                    	buckets[layerIndex].items[i].trailEffect.stop();
                    	buckets[layerIndex].items[i].trailEffect = null;
                    }
                    
                    // the element swapped into this slot is visited next
                    pool.add(buckets[layerIndex].items[i]);
                    buckets[layerIndex].removeAt(i);
                    i--;
                    continue;
                }
                
                projectile = buckets[layerIndex].items[i];
                
                // A finished projectile never moves again. Its effects stop, it is marked removed
                // so the next update pools it, and its impact effect, sound and explosion fire
                // once from its last position.
                if (projectile.finished) {
                    
                    if (projectile.burnEffect != null) {
                        projectile.burnEffect.stop();
                        projectile.burnEffect = null;
                    }
                    
                    if (projectile.trailEffect != null) {
                    	projectile.trailEffect.stop();
                    	projectile.trailEffect = null;
                    }
                    
                    buckets[layerIndex].items[i].state.removed = true;
                    
                    // determine if impact effect needs to go off
                    
                    if (buckets[layerIndex].items[i].def.impactParticleEffect != null) {
                        ParticleEffect effect = game.particleSystemManager.acquire(buckets[layerIndex].items[i].def.impactParticleEffect);
                        if (effect != null) {
                            effect.setPosition(buckets[layerIndex].items[i].position);
                            effect.setScale(buckets[layerIndex].items[i].def.explosionRadius);
                            effect.setColor(projectile.def.impactColor);
                            if (projectile.def.impactParticleEffectRotate) {
                            	// atan2(x, y) measures the angle from the +y axis toward +x, and
                            	// 57.29578 turns radians into degrees, so a velocity of (1, 0)
                            	// gives 90 plus the extra offset.
                            	float rotation = (float) Math.atan2(projectile.velocity.values[0], projectile.velocity.values[1]) * 57.29578f + projectile.def.impactParticleEffectRotateExtra;
                            	effect.rotation.set(0, 0, rotation);
                            }
                        }
                    }
                    
                    if (buckets[layerIndex].items[i].def.impactSound != null) {
                        game.soundPlayer.playSound(buckets[layerIndex].items[i].def.impactSound);
                    }
                    
                    
                    if (buckets[layerIndex].items[i].def.explosionDamage > 0) {
                        // Explosion damage is passed on with the projectile's group, position and
                        // explosion radius.
                        game.particleSystem.spawn(layerIndex, buckets[layerIndex].items[i].position, buckets[layerIndex].items[i].def.explosionRadius, 0f, true, buckets[layerIndex].items[i].def.explosionDamage);
                    }
                    
                    continue;
                }
                
                // increase life time
                
                projectile.elapsed += dt;
                double elapsed = projectile.elapsed;
                def = projectile.def;
                
                if (elapsed >= def.maxLifeTime) {
                    
                    if (projectile.stuck) {
                        projectile.finished = true;
                    }
                    else {
                        projectile.state.removed = true;
                    }
                    continue;
                }
                
                // Inactive (stuck) projectiles skip movement and effect updates, but they still
                // age and still face the bounds check below.
                if (projectile.state.active) {
                
                    boolean isDirty = false;
                    
                    // During the burn phase the projectile homes: homingVelocity points at the
                    // target, is clamped to maxAccelerationForce in length, and is added to
                    // velocity scaled by dt. A culled target is dropped, but homingVelocity keeps
                    // its last value, so the pull continues in that direction until the burn ends.
                    if (elapsed < def.maxBurnTime && def.maxBurnTime > 0) {
                        
                        if (projectile.target != null) {
                            if (!projectile.target.flags.culled) {
                                projectile.homingVelocity.copyFrom(projectile.target.position);
                                projectile.homingVelocity.subtractVector(projectile.position);
                                projectile.homingVelocity.clampLength(0f, def.maxAccelerationForce);
                            }
                            else {
                                projectile.target = null;
                            }
                        }
                        projectile.velocity.addScaled(projectile.homingVelocity, (float)dt);
                        
                        isDirty = true;
                    }
                    
                    if (def.affectedByGravity) {
                        // only allow gravity to be applied if burn effects ain't on
                        if (projectile.burnEffect == null || !def.noGravityWhileBurn) {
                            // add gravity force
                            projectile.velocity.addScaled(settings.gravity, (float)dt);
                            
                            isDirty = true;
                        }
                        
                    }
                    
                    // Speed is capped only when a force changed velocity this step. With maxSpeed
                    // 10, a velocity of (12, 16, 0), whose length is 20, is normalized and scaled
                    // to (6, 8, 0), while (6, 8, 0) itself is kept.
                    if (isDirty) {
                        float maxSpeed = projectile.def.maxSpeed;
                        final float lengthSquared = projectile.velocity.lengthSquared();
                        if (lengthSquared > maxSpeed * maxSpeed) {
                            projectile.velocity.normalize();
                            projectile.velocity.scale(projectile.def.maxSpeed);
                        }
                    }
                    
                    // startPosition keeps the position from before this step, so startPosition and
                    // position bound the segment travelled in this update.
                    projectile.startPosition.copyFrom(projectile.position);
                    projectile.position.addScaled(projectile.velocity, (float)dt);
                    
                    if (projectile.def.alignWithHeading) {
                        // Heading in degrees with y negated, so a velocity of (0, 1) gives -90.
                        float rotation = (float)(Math.atan2(-projectile.velocity.values[1], projectile.velocity.values[0])) * 57.29578f;
                        projectile.rotation.set(0,0,rotation);
                    }
                    
                    if (def.maxBurnTime > 0 && projectile.burnEffect != null) {
                        tmpPosition.copyFrom(def.burnOffset);
                        
                        if (projectile.def.rotateEffects) {
                        	// Rotates burnOffset by the negated heading, which matches the negated
                        	// y in the heading angle. At rotation -90, cosa is 0 and sina is 1, so
                        	// an offset of (1, 0) becomes (0, 1) and points along a (0, 1)
                        	// velocity. The z offset is dropped here.
                        	double rad = projectile.rotation.values[2] * 0.017453292f;
                            final float cosa = (float) Math.cos(rad);
                            final float sina = -(float) Math.sin(rad);
                            
                            tmpPosition.set(tmpPosition.values[0] * cosa - tmpPosition.values[1] * sina, tmpPosition.values[0] * sina + tmpPosition.values[1] * cosa, 0);
                            
                            projectile.burnEffect.setRotation(projectile.rotation);
                        }
                        
                        tmpPosition.add(projectile.position);
                        projectile.burnEffect.setPosition(tmpPosition);
                        projectile.burnEffect.update();
                        
                        // Past maxBurnTime the burn effect is stopped and let go; an effect that
                        // is already culled is let go without stop.
                        if (projectile.elapsed > projectile.def.maxBurnTime) {
                            projectile.burnEffect.stop();
                            projectile.burnEffect = null;
                        }
                        if (projectile.burnEffect != null && projectile.burnEffect.flags.culled) {
                            projectile.burnEffect = null;
                        }
                    }
                    
                    if (projectile.trailEffect != null) {
                    	projectile.trailEffect.setPosition(projectile.position);
                    	projectile.trailEffect.setRotation(projectile.rotation);
                    	projectile.trailEffect.update();
                    	
                         // A culled trail effect is let go so later updates skip it.
                         if (projectile.trailEffect.flags.culled) {
                        	 projectile.trailEffect = null;
                         }
                    	
                    }
                }
                
                // Bounds are tested only while game.bounds is dirty. A position outside min..max
                // on any axis marks the projectile removed, and once one axis test has done so,
                // the later axis tests are skipped.
                if (!projectile.finished && !projectile.state.removed) {
                    Bounds bounds = game.bounds;
                    if (bounds.dirty) {
                        if (!projectile.state.removed && (projectile.position.values[0] < game.bounds.min.values[0] || projectile.position.values[0] > game.bounds.max.values[0])) {
                            projectile.state.removed = true;
                        }
                        if (!projectile.state.removed && (projectile.position.values[1] < game.bounds.min.values[1] || projectile.position.values[1] > game.bounds.max.values[1])) {
                            projectile.state.removed = true;
                        }
                        if (!projectile.state.removed && (projectile.position.values[2] < game.bounds.min.values[2] || projectile.position.values[2] > game.bounds.max.values[2])) {
                            projectile.state.removed = true;
                        }
                    }
                }
                
            }
        }
    }
    
    /**
     * Counts the projectiles in all buckets, including ones marked removed that the next update
     * will pool.
     */
    public int getCount() {
        int count = 0;
        for (int i=0; i<buckets.length; i++) {
            count  += buckets[i].size;
        }
        return count;
    }
    
    /**
     * Moves every live projectile to the pool, its effects stopped, and rebuilds the buckets, so a
     * changed group count takes effect.
     */
    public void reset() {
        for (int layerIndex=0; layerIndex < buckets.length; layerIndex++) {
           
            for (int i=0; i<buckets[layerIndex].size; i++) {
                buckets[layerIndex].items[i].state.removed = true;
                stopEffects(buckets[layerIndex].items[i]);
                pool.add(buckets[layerIndex].items[i]);
            }
        }
        
        // New lists replace the old ones rather than clearing them, and the group count is read
        // again from the settings.
        buckets = new ProjectileList[settings.getGroupCount()];
        for (int i=0; i<buckets.length; i++) {
            buckets[i] = new ProjectileList(100); 
        }
        
    }
}
