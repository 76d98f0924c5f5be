package se.braravo.ballblaster.game;

import app.engine.EngineConfig;
import app.engine.RandomSource;
import d.a.a.d.geometry.Geometry;
import d.a.a.d.geometry.StringGeometry;
import d.a.a.d.particle.Particle;
import app.physics.Collider;
import app.physics.ConstraintPoint;
import app.physics.PointPool;
import app.physics.RigidBody;
import engine.interaction.DragTool;
import engine.shape.CircleShape;
import engine.shape.SlopeUtils;
import app.game.projectile.Projectile;
import app.scene.entity.Entity;
import app.scene.entity.EntityListener;
import app.math.Vec3;
import se.braravo.ballblaster.controller.BallListener;
import se.braravo.ballblaster.controller.ScreenBounds;

/**
 * A ball object that bounces against the walls.
 * 
 * It takes damage from explosions and projectiles, and the listener is
 * notified when it leaves the screen bounds.
 * 
 */
public class BallLevel extends Entity {

	/**
	 * Scale factors indexed by size. Index 2 (1.0) is normal size. The same value sets the
	 * collider radius and the red/green color multipliers.
	 */
	static private final float speeds[] = { 0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 1.75F, 2.0F, 2.5F, 3.0F };
	
	private EngineConfig game;
	private BallListener callbacks;
	private ScreenBounds bounds;
	private Vec3 velocity = new Vec3();

	private StringGeometry ball;
	private double countdown = -1;

	private DragTool dragTool;
	private CircleShape shape;

	private int speedIndex = 1;
	
	private float health = 1;
	private int ballCount = 1;
	
	private boolean countdownActive = false;
	private double countdownValue = 1;
	
	private int mode = 0;
	
	private float launchSpeed = 100;
	private float maxSpeedSq = 10000;
	private float dampening = 1;

	private boolean ready = true;
	
	private int bonus = 0;
	
	/** Result code, -1 if not set */
	int resultCode = -1;

	/**
	 * Create a new ball object
	 * @param ball
	 * @param game
	 * @param events
	 * @param bounds
	 */
	BallLevel(Geometry ball, EngineConfig game, BallListener events, ScreenBounds bounds) {
		super(true);
		
		this.game = game;
		this.callbacks = events;
		this.bounds = bounds;
		
		setModel(ball);
		
		this.ball = new StringGeometry("", game);
		updateLabel();
		this.ball.fontSize = 48;
		this.ball.setOffset(0, -32);
		addMesh(this.ball);
		
		material = new RigidBody(this);
		material.frictionEnabled = false;
		
		dragTool = new DragTool(material, 300, 50);
		
		shape = new CircleShape(this, 1, 80); // define collidable shape
		addCollider(shape);

		setListener(new ContactListener());
	}
	
	/**
	 * Triggered when this object collides with another object
	 *
	 */
	public class ContactListener extends EntityListener 
	{

		@Override
		public void onParticleHit(Particle particle, Collider target) {
			// check if we should subtract damage
			if (health > 0) {
				// subtract the cannon's damage
				health -= callbacks.getDamageFactor() * particle.weight;
				updateLabel();
				
				if (health > 0) {
					// bounced back from explosion
					velocity.set(position.values[0] - particle.position.values[0], position.values[1] - particle.position.values[1], 0);
					velocity.normalize();
					material.velocity.addScaled(velocity, 150);
					
					callbacks.onBallHit(BallLevel.this);
				}
				else {
					// ball is completely destroyed
					callbacks.onBallDestroyed(BallLevel.this);
				}
			}
		}

		@Override
		public void onProjectileHit(Projectile projectile, Collider target) {
			// check if we should subtract damage
			if (health > 0) {
				// subtract the cannon's damage
				health -= callbacks.getDamageFactor() * projectile.def.impactDamage;
				updateLabel();
				
				if (health > 0) {
					// bounced back from missile
					velocity.set(position.values[0] - projectile.position.values[0], position.values[1] - projectile.position.values[1], 0);
					// take biggest hit
					if (Math.abs(velocity.values[0]) > Math.abs(velocity.values[1])) {
						if (velocity.values[0] < 0) {
							material.velocity.values[0] -= 20;
						}
						else {
							material.velocity.values[0] += 20;
						}
					}
					// A ball that is falling gets a stronger upward kick (300) than one already
					// rising (50), so a hit can reverse its fall.
					if (material.velocity.values[1] < 0)
						material.velocity.values[1] += 300;
					else
						material.velocity.values[1] += 50;					

					callbacks.onBallHit(BallLevel.this);
				}
				else {
					// ball is completely destroyed
					callbacks.onBallDestroyed(BallLevel.this);
				}
			}
		}

		@Override
		public void onAttach(PointPool points, Entity target, boolean reversed, Collider col) {
			// check if we collided with the walls
			if (target instanceof Walls) {
				// game steady?
				if (ready) {
					ConstraintPoint cp = points.get(0);
					if (SlopeUtils.isWalkable(cp, reversed)) {
						// The chance of an upward lift equals dampening, so fast balls (low
						// dampening) are lifted less often.
						if (RandomSource.getInstance().nextFloat() < dampening) {
							// set countdown to start force
							countdown = 0.25F * dampening + dampening * RandomSource.getInstance().nextDouble();
							material.force.values[1] = 400;
						}
						
						// Only a fast downward impact (below -100) plays the sound and moves the
						// bounce effect, so resting contacts stay silent.
						if (material.velocity.values[1] < -100) {
							// play sound of ball hitting floor
							game.soundPlayer.playSound("sound_impact");
							
							Entity bounceEffect = game.particleSystemManager.acquire("ballbounce");
							if (bounceEffect != null) {
								// The effect is placed at the bottom of the ball, one radius below
								// its centre.
								bounceEffect.translate(position.values[0], position.values[1] - shape.radius, 0);
							}
						}

					}
				}
				else {
					// set for deletion
					points.markDirty();
				}
			}
			else if (target instanceof Cannon && countdownActive) {
				points.markDirty();
			}
			
			// spin according to the contact point
			ConstraintPoint cp = points.get(0);
			if (cp != null) {
				float [] d = cp.normal.values;
				// Spin is cross(anchor, velocity) / |anchor|^2. For example, anchor (80, 0) and
				// velocity (0, -200) give 80*-200/6400 = -2.5.
				float rot = (d[0] * material.velocity.values[1] - d[1] * material.velocity.values[0]) / (d[0] * d[0] + d[1] * d[1]);
				material.angularVelocity.values[2] +=  rot;
				// limit spin
				if (material.angularVelocity.values[2] > 720) {
					material.angularVelocity.values[2] = 720;
				}
				if (material.angularVelocity.values[2] < -720) {
					material.angularVelocity.values[2] = -720;
				}
			}
		}

		@Override
		public void onDetach(PointPool points, Entity target, boolean reversed, 	Collider col) 
		{
			// While the ball is being dragged (not ready), wall contacts are discarded both on
			// attach and on detach.
			if (target instanceof Walls) {
				// game steady?
				if (!ready) {
					// set for deletion
					points.markDirty();
				}
				
			}
		}
	}

	/**
	 * Set reaction type
	 * @param mode
	 */
	private void setMode(int mode) {
		// Out-of-range modes fall back to 0, including values above 3, so only 0..3 reach the
		// color index.
		this.mode = mode;
		if (this.mode < 0)
			this.mode = 0;
		else if (this.mode > 3)
			this.mode = 0;
		
		animation.setPosition(this.mode, 0);
	}
	
	/**
	 * Update the text label 
	 */
	private void updateLabel() {
		// update text
		int count = (int)(health + 0.9999F);
		if (count <= 0) count = 1;
		
		ball.text = ""+ count;
	
	}

	/**
	 * Ball state update
	 */
	@Override
	protected void onUpdate(double delta) {
		// Physics-driven behaviour runs only after the drag has settled. Until then the drag tool
		// moves the ball.
		if (dragTool.isSettled()) {
			// run countdown?
			if (countdown >= 0) {
				countdown -= delta;
				if (countdown < 0) {
					// remove force
					material.force.setZero();
				}
				// Above y 250 the lift is cut off early, so it cannot carry the ball further up.
				if (position.values[1] > 250) {
					// stop the pull
					countdown = -1;
					// remove force
					material.force.setZero();
				}
			}
			
			// Speed is compared squared against launchSpeed^2. Any faster ball is scaled back to
			// exactly launchSpeed.
			if (material.velocity.lengthSquared() > maxSpeedSq) {
				// limit max speed
				material.velocity.normalize();
				material.velocity.scale(launchSpeed);
			}
		}
		else {
			dragTool.update(delta);
			if (dragTool.isSettled()) {
				// set ready to accept physics
				material.active = true;
				ready = true;
			}
		}
		
		// This fires on every update while the ball is outside the bounds, not once. The listener
		// must remove or reset the ball.
		if (position.values[0] < bounds.ballMinX || position.values[0] > bounds.ballMaxX || position.values[1] < bounds.ballMinY || position.values[1] > bounds.ballMaxY) {
			// notify that ball is lost
			callbacks.onBallOutOfBounds(this);
		}
		
		if (countdownActive) {
			countdownValue -= delta;
			// Once the countdown passes zero, onBallCountdownOver repeats every frame until
			// countdownActive is cleared by reset.
			if (countdownValue < 0) {
				callbacks.onBallCountdownOver(this);
			}
		}
	}

	/**
	 * Reset the ball to be used again, using current settings.
	 */
	public void reset(int size, int ballCount, int mode, float launchSpeed, int bonus) {
		// reset speed
		this.launchSpeed = launchSpeed;
		this.maxSpeedSq = launchSpeed * launchSpeed;

		this.bonus = bonus;
		
		// assumed normal ball size
		if (size <= 0)
			size = 2;
		// check limits
		speedIndex = size > speeds.length-1 ? speeds.length-1 : size;
		
		// Index 2 is normal size, which needs no color scaling. Other sizes tint red and green by
		// their scale factor.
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
			
		this.ballCount = ballCount;
		// Starting health equals ballCount, so the label first shows ballCount.
		health = ballCount; 
		
		// 80 at normal size
		shape.setRadius(speeds[speedIndex] * 80);

		setCulled(false);
		
		// clear velocity
		material.velocity.setZero();
		
		// update state
		updateLabel();
		
		// activate ball
		material.active = true;

		// The drag tool is reset and then released. After that, onUpdate treats the ball as
		// settled according to the drag tool.
		dragTool.reset();
		dragTool.release();
		
		shape.enable();
		
		ready = true;
		
		// make sure countdown is off (we reuse)
		countdownActive = false;
		// Clears any countdown left from a previous use of this reused object.
		countdownValue = 1;
		
		// set color id
		setMode(mode);
		
		// dampening: 1.0 at speed 600, 0.75 at 1000, limited to [0.25, 1]
		dampening = 1F - (this.launchSpeed - 600) * 0.25F / 400F;
		dampening = Math.min(1, dampening);
		dampening = Math.max(0.25F, dampening);
	}

	@Override
	public void render() {
	}

	@Override
	protected boolean validate(EngineConfig event) {
		return false;
	}

	/**
	 * Set the result code
	 * @param result
	 */
	public void setResult( int result) {
		this.resultCode = result;
	}

	@Override
	public String getTypeName() {
		return null;
	}

	/**
	 * Get reaction type indicator 
	 * @return mode, 0 to 3
	 */
	public int getMode() {
		return mode;
	}
	
	/**
	 * Get ball strength (hit points)
	 * @return
	 */
	public float getStrength() {
		// start with base strength
		float strength = 5F;
		// stronger with higher ball count
		strength += ballCount * 0.5F;
		// stronger with more health left
		strength += health * 2F;
		
		return strength;
	}

	/**
	 * Start the countdown, after which the listener is notified
	 * @param seconds
	 */
	public void startCountdown(double seconds) {
		countdownActive = true;
		countdownValue = seconds;
	}

	/**
	 * Launch ball
	 * @param x 
	 * @param y
	 * @param width
	 */
	public void launch(float x, float y, float width) {
		dragTool.setAnchor(x, y);
		dragTool.setReach(width);
		
		// Physics stays off and wall contacts are dropped until the drag tool settles in onUpdate.
		material.active = false;
		ready = false;
		
		// pick rotation direction towards middle
		if (position.values[0] > 0) 
			material.angularVelocity.values[2] = -360;
		else if (position.values[0] <= 0)
			material.angularVelocity.values[2] = 360;
		
	}

	/**
	 * Get launch speed
	 * @return
	 */
	public float getLaunchSpeed() {
		return launchSpeed;
	}

	/**
	 * Get collision radius
	 * @return
	 */
	public float getRadius() {
		return shape.radius;
	}

	/**
	 * Get ball size index
	 * @return
	 */
	public int getSpeedIndex() {
		return speedIndex;
	}

	/**
	 * Get bonus value
	 * @return
	 */
	public int getBonus() {
		return bonus;
	}

	/**
	 * Get ball count
	 * @return ball count set at reset
	 */
	public int getBallCount() {
		return ballCount;
	}

	public void randomizeVelocity() {
		material.velocity.values[0] = RandomSource.getInstance().nextSignedFloat();
		// Vertical component is in [0.2, 1], so the direction is never purely sideways. The result
		// is normalized to speed 300.
		material.velocity.values[1] = 0.2F + RandomSource.getInstance().nextFloat() * .8F;
		material.velocity.normalize();
		material.velocity.scale(300);
	}

}
