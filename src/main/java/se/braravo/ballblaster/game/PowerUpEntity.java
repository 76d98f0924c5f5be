package se.braravo.ballblaster.game;

import app.engine.EngineConfig;
import app.engine.RandomSource;
import app.scene.entity.Entity;
import app.scene.entity.EntityListener;
import d.a.a.d.geometry.Geometry;
import app.physics.Collider;
import app.physics.RigidBody;
import engine.shape.CircleShape;
import se.braravo.ballblaster.controller.BallListener;
import se.braravo.ballblaster.controller.ScreenBounds;

/**
 * Falling pickup that stays live for a fixed time and reports to the listener when the cannon
 * touches it or the timer runs out.
 */
public class PowerUpEntity extends Entity {
	
	private double             timeLeft;
	private boolean            collected    = false;
	private BallListener       listener;
	private int                powerUpType  = 0;
	private ScreenBounds       bounds;
	
	
	public PowerUpEntity(Geometry model, BallListener listener, ScreenBounds screenSize) {
		
		super(true);
		// Set the listening component.
		this.listener = listener;
		// Store the screen bounds.
		bounds = screenSize;
		
		// Apply the model.
		setModel(model);
		
		// Set up a sensor collider.
		Collider collider = new CircleShape(this, 3, 48);
		// A sensor reports overlaps without pushing the cannon or balls, so the pickup passes
		// through them.
		collider.softness = 0.1f;
		collider.setSensor(true);
		addCollider(collider);
		setMaterial(new RigidBody(this));
		
		// Add perk collision listener.
		setListener(new PowerUpPickupListener());
		// Increase bounce a bit.
		material.mass = 1.5f;
	}

	@Override
	protected void onUpdate(double dt) {
		
		// Stop at the floor and bounce off of the walls.
		if (position.values[1] < bounds.pickupFloorY) {
			// Clamping to the floor and clearing the dynamic flag parks the pickup there until
			// activate() makes it dynamic again.
			position.values[1] = bounds.pickupFloorY;
			flags.enabled = false;
		}
		if (position.values[0] < bounds.pickupMinX) {
			position.values[0] = bounds.pickupMinX;
			// Flipping only the horizontal velocity reflects the pickup off the side walls while
			// it keeps falling.
			material.velocity.values[0] *= -1;
		}
		if (position.values[0] > bounds.pickupMaxX) {
			position.values[0] = bounds.pickupMaxX;
			material.velocity.values[0] *= -1;
		}
		
		// Destroy perk if the timer elapses.
		timeLeft -= dt;
		// The timer is never reset here, so once it goes negative this reports on every update
		// until the listener removes or reactivates the entity.
		if (timeLeft < 0) {
			listener.onPowerUpExpired(this);
		}
	}
	
	@Override
	protected boolean validate(EngineConfig bounds) {
		// Power-ups never count as solid.
		
		return false;
	}
	
	
	/**
	 * Reuses a pooled entity: visibility, collected flag, dynamic flag and the 10-second timer
	 * must all be reset before it is shown again.
	 */
	public void activate(int perkType) {
	
		// Turn on rendering and make the power-up dynamic again.
		setCulled(false);
		collected = false;
		flags.enabled = true;
		// Set the perk timer.
		timeLeft = 10;
		// Make the chosen power-up.
		powerUpType = perkType;
		
		// Update the stats.
		CannonStats.registerPowerUp(powerUpType);
	}

	@Override
	public String getTypeName() {
		
		return "PowerUp";
	}

	@Override
	public void render() {
		// Nothing to draw here.
	}
	
	public int getPowerUpType() {
		return powerUpType;
	}
	
	/**
	 * Launch direction: x is a signed value times 4 and y is between 1 and 2. After normalizing,
	 * the speed is always 250, mostly sideways with an upward part.
	 */
	public void applyEffect() {
	
		// Apply an initial kick to the item.
		material.velocity.values[0] = RandomSource.getInstance().nextSignedFloat() * 4.0f;
		material.velocity.values[1] = RandomSource.getInstance().nextFloat() + 1.0f;
		material.velocity.normalize();
		// Set the launch speed.
		material.velocity.scale(250.0f);
	}
	
	public class PowerUpPickupListener extends EntityListener {

		@Override
		public void onRelease(Entity thisEntity, Collider myCollider) {
			
			// Make sure the power-up hasn't been collected yet.
			if (!collected) {
				// Detect if the cannon was hit.
				if (thisEntity instanceof Cannon) {
					// If all checks out, add the power-up to the matching list.
					listener.onPowerUpCollected(PowerUpEntity.this);

					// Collect the power-up.
					collected = true;
				}
			}
		}
	}
}
