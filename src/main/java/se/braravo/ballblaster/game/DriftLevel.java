package se.braravo.ballblaster.game;

import app.engine.EngineConfig;
import app.engine.RandomSource;
import d.a.a.d.geometry.Geometry;
import d.a.a.d.geometry.StringGeometry;
import d.a.a.d.particle.Particle;
import app.physics.Collider;
import app.physics.PointPool;
import app.physics.RigidBody;
import engine.shape.CircleShape;
import app.game.projectile.Projectile;
import app.scene.entity.Entity;
import app.scene.entity.EntityListener;
import app.math.Vec3;
import se.braravo.ballblaster.controller.BallListener;
import se.braravo.ballblaster.controller.ScreenBounds;

/**
 * Represents a ball that can drift up
 * 
 * Go up and move around randomly
 *
 */
public class DriftLevel extends Entity {

	/**
	 * Same size scale as BallLevel. Index 2 (1.0) is normal size.
	 */
	static private float speeds[] = { 0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 1.75F, 2.0F, 2.5F, 3.0F };

	private EngineConfig game;
	private BallListener callbacks;
	private ScreenBounds bounds;
	private Vec3 velocity = new Vec3();

	private StringGeometry label;

	private CircleShape shape;

	private int speedIndex = 1;
	
	private float health = 1;
	
	private int mode = 0;
	
	private boolean moving = false;

	
	/**
	 * Create a new ball object
	 * @param model
	 * @param game
	 * @param callbacks
	 * @param bounds
	 */
	public DriftLevel(Geometry model, EngineConfig game, BallListener callbacks, ScreenBounds bounds) {
		super(true);
		
		this.bounds = bounds;
		this.game = game;
		this.callbacks = callbacks;
		
		setModel(model);
		
		label = new StringGeometry("", game);
		updateLabel();
		label.fontSize = 50;
		label.setOffset(0, -40);
		addMesh(label);
		
		material = new RigidBody(this);
		material.frictionEnabled = false;
		// Physics starts inactive. reset() sets position and velocity before use.
		material.active = false;
		
		shape = new CircleShape(this, 4, 80);
		addCollider(shape);

		// register to listen for collisions
		setListener(new ContactListener());
	}

	/**
	 * Triggered when this object collides with another object
	 *
	 */
	public class ContactListener extends EntityListener {

		@Override
		public void onParticleHit(Particle particle, Collider target) {
			// notify that ball got hit
			if (health > 0) {
				// subtract the cannon's damage
				health -= callbacks.getDamageFactor() * particle.weight;
				updateLabel();
				
				if (health > 0) {
					// notify that we got shot
					callbacks.onBalloonHit(DriftLevel.this);
				}
				else {
					// notify we burst
					callbacks.onBalloonBurst(DriftLevel.this);
				}
			}
		}

		@Override
		public void onProjectileHit(Projectile projectile, Collider target) {
			// notify that ball got hit
			if (health > 0) {
				// subtract the cannon's damage
				health -= callbacks.getDamageFactor() * projectile.def.impactDamage;
				updateLabel();
				
				if (health > 0) {
					// notify that we got shot
					callbacks.onBalloonHit(DriftLevel.this);
				}
				else {
					// notify we burst
					callbacks.onBalloonBurst(DriftLevel.this);
				}
			}
		}

		@Override
		public void onAttach(PointPool points, Entity target, boolean reversed, Collider col) {
		}



	}
	
	/**
	 * Set reaction type
	 * @param mode
	 */
	private void setMode(int mode) {
		this.mode = mode;
		if (this.mode < 0)
			this.mode = 0;
		else if (this.mode > 3)
			this.mode = 0;
		
		animation.setPosition(this.mode, 1);
	}

	/**
	 * Update the text label 
	 */
	private void updateLabel() {
		// update text
		int count = (int)(health + 0.9999F);
		if (count <= 0) count = 1;
		
		label.text = "" + count;
	
	}


	/**
	 * Drift ball state update
	 */
	@Override
	protected void onUpdate(double delta) {
		if (moving) {
			// drift any way
			velocity.values[0] += RandomSource.getInstance().nextSignedFloat() * 2F;
			velocity.values[1] +=  RandomSource.getInstance().nextSignedFloat() * 0.5F;
			velocity.normalize();
			
			// add drift to velocity
			material.velocity.values[0] += velocity.values[0] * delta * 100F; // drift
			material.velocity.values[1] += velocity.values[1] * delta * 100F; // drift
			
			// Vertical velocity is never allowed to become negative, so the ball only rises or
			// holds height.
			if (material.velocity.values[1] < 0)
				material.velocity.values[1] = 0;
			
			// This repeats every frame while outside the region. The listener must reset or remove
			// the ball.
			if (position.values[1] > bounds.balloonMaxY || position.values[0] < bounds.balloonMinX || position.values[0] > bounds.balloonMaxX) {
				// notify that balloon has left region
				callbacks.onBalloonOutOfBounds(this);
			}
		}
		else {
			// Drifting starts only after the ball has crossed the entry line in its direction of
			// travel, so the spawn side does not trigger the exit check early.
			if (material.velocity.values[0] > 0 && position.values[0] > bounds.balloonDriftMinX)
				moving = true;
			if (material.velocity.values[0] < 0 && position.values[0] < bounds.balloonDriftMaxX)
				moving = true;
		}
	}

	/**
	 * Reset a ball to be used again, using current settings.
	 */
	public void reset(int size, int health, int mode) {
		// assumed normal ball size
		if (size <= 0)
			size = 2;
		// check limits
		speedIndex = size > speeds.length-1 ? speeds.length-1 : size;
		
		if (speedIndex == 2) {
			// ignore color mult
			scaled = false;
		}
		else {
			scaled = true;
			// set adjusted color
			scaleFactors[0] = speeds[speedIndex];
			scaleFactors[1] = speeds[speedIndex];
		}
		
		this.health = health;
		
		// 80 at normal size
		shape.setRadius(speeds[speedIndex] * 80);
		
		setCulled(false);

		// clear velocities
		material.velocity.setZero();
		velocity.setZero();

		// update state
		updateLabel();

		shape.enable();
		
		// set color id
		setMode(mode);

		// prepare to drift
		moving = false;
		
		// Spawn height is in [-100, 400).
		float sy = RandomSource.getInstance().nextFloat() * 500 - 100;
		float sx = bounds.balloonStartX;
		float vx = 150;
		
		// With equal chance, the spawn point and horizontal speed are mirrored to the other side.
		if (RandomSource.getInstance().nextBoolean()) {
			// start from the other side
			sx *= -1;
			vx *= -1;
		}

		
		// Initial upward speed is in [50, 100).
		float vy = 50 + RandomSource.getInstance().nextFloat() * 50;
		
		// reset position
		position.set(sx, sy, 0);
		material.velocity.set(vx, vy, 0);
	}

	@Override
	public void render() {
	}

	@Override
	protected boolean validate(EngineConfig event) {
		return false;
	}

	@Override
	public String getTypeName() {
		return null;
	}

}
