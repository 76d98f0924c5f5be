/*
 * Holds the mutable state of one projectile in flight, and the object is reused from a pool. reset
 * prepares it for a definition and a start point, and ProjectileManager.update advances it and
 * reads its flags. resolveImpact chooses between ending it and sticking it in place.
 * updateTransform turns position and rotation into the render matrix.
 */
package app.game.projectile;

import android.opengl.Matrix;

import app.math.Matrix4;
import app.math.Vec3;
import app.render.blend.ObjectState;
import app.scene.entity.Entity;
import particle.gl.ParticleEffect;

public class Projectile {
    
    public ObjectState state = new ObjectState();
    public final Vec3 position = new Vec3();
    /**
     * Set to the spawn point by reset, and during each active update set to the position before
     * that step's move.
     */
    public final Vec3 startPosition = new Vec3();
    public final Vec3 rotation = new Vec3();
    public final Vec3 velocity = new Vec3();
    public final Vec3 tmpVector = new Vec3();
    public final Vec3 homingVelocity = new Vec3();
    public final Matrix4 transform = new Matrix4();
    private final float[] rotationMatrix = new float[16];
    private final float[] translationMatrix = new float[16];
    public ProjectileDef def;
    /**
     * Set by resolveImpact on a plain hit, or by the manager when a stuck projectile's lifetime
     * runs out; the manager then fires the impact effects and retires it.
     */
    protected boolean finished;
    protected double elapsed;
    protected ParticleEffect burnEffect;
    protected ParticleEffect trailEffect;
    public boolean stuck;
    protected Entity target;
    
    public ParticleEffect getTrailEffect() {
    	return trailEffect;
    }
    
    public Projectile() {
        finished = false;
        target = null;
    }
    
    public void translateY(float deltaAmount) {
    	position.values[1] += deltaAmount;
    	if (trailEffect != null) {
    		trailEffect.position.copyFrom(position);
    	}
    }
    
    public void translateXY(float deltaAmountX, float deltaAmountY) {
    	position.values[0] += deltaAmountX;
    	position.values[1] += deltaAmountY;
    	if (trailEffect != null) {
    		trailEffect.position.copyFrom(position);
    	}
    }
    
    public void reset(ProjectileDef projectileDef, Vec3 startPosition) {
        state.removed = false;
        state.active = true;
        this.def = projectileDef;
        position.copyFrom(startPosition);
        this.startPosition.copyFrom(startPosition);
        finished = false;
        elapsed = 0;
        velocity.set(0f, 0f, 0f);
        homingVelocity.set(0f, 0f, 0f);
        rotation.set(0, 0, 0);
        burnEffect = null;
        stuck = false;
        target = null;
        trailEffect = null;
    }
    
    public void setTarget(Entity entity) {
    	target = entity; 
    }
    
    public void resolveImpact() {
        
        // Sticky or bouncing projectiles stop and wait out explodeTimer. With maxLifeTime 3 and
        // explodeTimer 1, elapsed becomes 2, so the lifetime check ends the projectile one time
        // unit later. Clearing active stops movement and effect updates.
        if (def.stickyOnImpact || def.bounceOnImpact) {
            velocity.setZero();
            homingVelocity.setZero();
            stuck = true;
            elapsed = def.maxLifeTime - def.explodeTimer;
            state.active = false;
        }
        else {
            finished = true;
        }
    }
    
    public void updateTransform() {
        // Translation times rotation, so the Euler rotation (in degrees) is applied to the model
        // first and the result is then moved to position.
        Matrix.setIdentityM(translationMatrix, 0);
        Matrix.translateM(translationMatrix, 0, position.values[0], position.values[1], position.values[2]);
        Matrix.setRotateEulerM(rotationMatrix, 0, rotation.values[0], rotation.values[1], rotation.values[2]);
        Matrix.multiplyMM(transform.values, 0, translationMatrix, 0, rotationMatrix, 0);     
    }
}
