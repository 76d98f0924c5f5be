/*
 * Drives the player cannon entity: each onUpdate slides it toward the aim point, fires bullets
 * (and, with the second upgrade, homing rockets) while the shared CannonStats heat allows, cools
 * heat while not firing, and runs the shield and respawn timers. aimAt, startFiring, stopFiring
 * and the shield methods only set flags that onUpdate acts on. Nothing runs until setStats
 * supplies the stats object, whose heat, shieldTime and shieldHits this class changes directly.
 * Collisions go to CannonCollisionHandler, which reports ball impacts or wears down the shield
 * through the BallListener. updateSprite must be called after upgrades change so the barrel frames
 * match the upgrade tier.
 */
package se.braravo.ballblaster.game;

import app.math.Vec2;
import app.math.Vec3;
import app.engine.EngineConfig;
import app.engine.RandomSource;
import app.scene.entity.Entity;
import app.scene.entity.EntityListener;
import d.a.a.d.geometry.Geometry;
import particle.gl.ParticleEffect;
import app.physics.Collider;
import app.physics.ConstraintPoint;
import app.physics.PointPool;
import app.physics.RigidBody;
import engine.shape.BoxShape;
import engine.shape.CircleShape;
import app.game.projectile.Projectile;
import app.render.effects.AnimationSequence;
import se.braravo.ballblaster.controller.BallListener;
import se.braravo.ballblaster.particles.BrickEffect;
import se.braravo.ballblaster.particles.BulletTrailEffect;
import se.braravo.ballblaster.particles.ShieldEffect;
import se.braravo.ballblaster.particles.ShieldEffectFactory;
import se.braravo.ballblaster.particles.SmokeEffect;

/**
 * <p>
 * Cannon
 * </p>
 *
 */
public class Cannon extends Entity
{
	/**
	 * Receives contacts on the cannon's colliders; the material argument tells the shield circle
	 * apart from the box collider.
	 */
	public class CannonCollisionHandler extends EntityListener
	{
		@Override
		public void onAttach(PointPool points, Entity obj, boolean weighted, Collider material)
		{
			//which collider is hit?
			if (material != shieldBody)
			{
				//a regular part of the cannon
				if (obj instanceof BallLevel)
				{
					//an evil ball, use all of it's relevant data
					BallLevel ball = (BallLevel)obj;
					// Only the first contact point is used, and its normal gives the impact
					// direction. The explosion point is the midpoint of the ball and cannon
					// positions: a ball at (100, 300) and a cannon at (0, -500) give (50, -100).
					ConstraintPoint constraint = points.get(0);
					explosionPosition.copyFrom(ball.position);
					explosionPosition.add(position);
					explosionPosition.scale(0.5f);
					explosionDirection.copyFrom(constraint.normal);
					//ball is always main body?
					if (weighted)
					{
						explosionDirection.negate();
					}
					// Hull hits are left to the listener, which gets the ball's strength along
					// with the computed point and direction.
					listener.onBallImpact(ball.getStrength(), explosionPosition, explosionDirection);
				}
			}
			else
			{
				//the cannon shield was hit, might break
				if (shieldBody.isEnabled())
				{
					//reduce number of lives
					stats.shieldHits--;
					// Each shield hit costs one of stats.shieldHits. With the 5 hits from
					// addShield, the fifth ball drops the shield, and that hit still shows sparks
					// below.
					if (stats.shieldHits <= 0)
					{
						//shield is broken by hitting evil balls
						dropShield();
					}
					BallLevel ball = (BallLevel)obj;
					ConstraintPoint constraint = points.get(0);
					explosionPosition.copyFrom(ball.position);
					explosionPosition.add(position);
					explosionPosition.scale(0.5f);
					explosionDirection.copyFrom(constraint.normal);
					//ball is always main body?
					if (weighted)
					{
						explosionDirection.negate();
					}
					// A shield hit only produces sparks; onBallImpact is not called for it.
					listener.showSparks(explosionPosition, explosionDirection);
				}
				else
				{
					//shield collider is already disabled
					dropShield();
				}
			}
		}
	}
	/**
	 * Cannon state: aiming drives horizontal movement, firing and reloading gate shots, and
	 * stats.heat rises per shot.
	 */
	private boolean aiming;
	/**
	 * The barrel animation set used for shots. updateSprite swaps between the one-sequence idle
	 * set and the two-sequence sets by upgrade tier.
	 */
	private AnimationSequence[] currentSprites;
	private AnimationSequence[] idleSprites;
	private AnimationSequence[] leftSprites;
	private AnimationSequence[] rightSprites;
	/**
	 * Which barrel fires next in twin mode (0 or 1). It is reset to 0 whenever it is past the end
	 * of the current set, because the idle set has only one entry.
	 */
	private int cannonIndex = 0;
	/**
	 * Horizontal travel limits applied after each aiming step.
	 */
	private float minX = -560f;
	private float maxX = 560f;
	private Shield shieldSprite;
	private Vec2 aimPoint = new Vec2();
	/**
	 * fireCooldown is the time left before the next shot. coolDelay is the pause after the last
	 * shot before heat starts to drop. Both start at -1, so the first shot is not held back.
	 */
	private double fireCooldown = -1, coolDelay = -1;
	private boolean firing, reloading;
	/**
	 * Seconds until the next rocket. It keeps its remaining value while not firing, so the
	 * countdown resumes on the next burst.
	 */
	private double rocketTimer = 3.0;
	/**
	 * Registry indices looked up by name in the constructor and passed to projectileManager.spawn.
	 */
	private int bulletId = -1;
	private int rocketId = -1;
	private Vec3 flashPosition = new Vec3();
	private CannonStats stats;
	private EngineConfig gameContext;
	private Collider shieldBody;
	private BallListener listener;
	/**
	 * Starts true with destroyTimer at -1. The first update after setStats runs the destroyed
	 * branch, finds the timer already below zero and makes the cannon alive.
	 */
	private boolean destroyed = true;
	private double destroyTimer = -1;
	private ShieldEffect shieldBehaviour;
	/**
	 * Scratch vectors reused for every contact, so nothing is allocated per collision.
	 */
	private Vec3 explosionDirection = new Vec3();
	private Vec3 explosionPosition = new Vec3();

	public Cannon(Geometry model, EngineConfig context, BallListener levelRef)
	{
		super(true);
		gameContext = context;
		listener = levelRef;
		setModel(model);
		// The body is created with active cleared; horizontal movement comes from onUpdate writing
		// position directly.
		material = new RigidBody(this, true);
		material.active = false;
		bulletId = gameContext.projectileRegistry.indexOf("bullet");
		rocketId = gameContext.projectileRegistry.indexOf("rocket1");
		BoxShape aabbShape = new BoxShape(this, 0, -30, 90, 30, -50);
		addCollider(aabbShape);
		// The shield circle starts disabled and static; activateShield enables it and dropShield
		// disables it again.
		shieldBody = new CircleShape(this, 0, 200f);
		shieldBody.disable();
		shieldBody.setDynamic(false);
		addCollider(shieldBody);
		setListener(new CannonCollisionHandler());
		shieldSprite = new Shield();
		shieldSprite.setModel(gameContext.geometryManager.getGeometry("player_shield"));
		shieldBehaviour = (ShieldEffect)new ShieldEffectFactory(gameContext, 50).createParticle();
		idleSprites = new AnimationSequence[1];
		idleSprites[0] = context.animationSequences.getSequence("cannon_0");
		leftSprites = new AnimationSequence[2];
		leftSprites[0] = context.animationSequences.getSequence("cannon_11");
		leftSprites[1] = context.animationSequences.getSequence("cannon_12");
		rightSprites = new AnimationSequence[2];
		rightSprites[0] = context.animationSequences.getSequence("cannon_21");
		rightSprites[1] = context.animationSequences.getSequence("cannon_22");
		// Starts on the idle set; updateSprite reassigns it once the upgrades are known.
		currentSprites = idleSprites;

	}

	/**
	 * The y coordinate is ignored. Any x that differs from the cannon's current x starts aiming
	 * there, and an x equal to it stops aiming.
	 */
	public void aimAt(float x, float y)
	{
		if (x < position.values[0] || x > position.values[0])
		{
			aiming = true;
			aimPoint.x = x;
		}
		else
		{
			aiming = false;
		}
	}

	public void setStats(CannonStats other)
	{
		stats = other;
	}

	@Override
	public String getTypeName()
	{
		return null;
	}

	@Override
	protected boolean validate(EngineConfig context)
	{
		return false;
	}

	@Override
	public void render()
	{
	}

	/**
	 * Firing starts only when heat is below the maximum and the cannon is neither firing nor
	 * reloading; at or above the maximum it switches to reloading instead. While reloading with
	 * heat below the maximum, neither branch applies, so stopFiring must clear reloading before a
	 * new startFiring can fire.
	 */
	public void startFiring()
	{
		if (stats.heat < stats.getMaxHeat() && !firing && !reloading)
		{
			firing = true;
		}
		else if (stats.heat >= stats.getMaxHeat())
		{
			firing = false;
			reloading = true;
		}
	}

	/**
	 * Acts only while the shield collider is disabled, so repeated calls while the shield is up do
	 * not add the sprite and effect to the scene again. The sprite's alpha pulse and the looping
	 * effect are restarted before both join the scene at the cannon's position.
	 */
	public void activateShield()
	{
		if (!shieldBody.isEnabled())
		{
			shieldSprite.setCulled(false);
			shieldSprite.reset();
			shieldBehaviour.setFinished(false);
			shieldBehaviour.stop();
			shieldBehaviour.setLooping(true);
			gameContext.sceneController.addEntity(shieldSprite);
			gameContext.sceneController.addEntity(shieldBehaviour);
			shieldSprite.translateBy(position);
			shieldBehaviour.setPosition(position);
			shieldBody.enable();
		}
	}

	/**
	 * Also clears reloading; this is the only method here that leaves the reloading state.
	 */
	public void stopFiring()
	{
		firing = false;
		reloading = false;
	}

	public void stopAiming()
	{
		aiming = false;
	}

	/**
	 * Hides the sprite and lets the effect finish, without removing either from the scene. Does
	 * nothing when the shield is already down.
	 */
	public void dropShield()
	{
		if (shieldBody.isEnabled())
		{
			shieldSprite.setCulled(true);
			shieldBehaviour.setFinished(true);
			shieldBehaviour.setLooping(false);
			shieldBody.disable();
			shieldBehaviour.finish();
		}
	}

	/**
	 * Puts the cannon into its destroyed state for 4 seconds, during which onUpdate only counts
	 * down the timer. Any effect the particle manager returns as null is skipped, and exceptions
	 * from sounds or effects are caught here.
	 */
	public void explode()
	{
		try
		{

			gameContext.soundPlayer.playSound("sound_explosion_cannon");
			destroyed = true;
			destroyTimer = 4.0;
			//particle explosion
			Entity bricks = gameContext.particleSystemManager.acquire("bricks");
			if (bricks != null)
			{
				bricks.translateBy(position);
				bricks.translateY(-50);
				// Two brick bursts: a small, fast, short-lived translucent one and a larger,
				// slower, longer-lived dark one.
				BrickEffect brick = (BrickEffect)bricks;
				brick.setSizeRange(15.0f, 7.0f);
				brick.setVelocityMultiplier(3.0f, 2.8f);
				brick.setTimeRange(0.5f, 1.0f);
				brick.setColor(0.7f, 0.7f, 0.7f, 0.7f);
			}
			bricks = gameContext.particleSystemManager.acquire("bricks");
			if (bricks != null)
			{
				bricks.translateBy(position);
				bricks.translateY(-50);
				BrickEffect brick = (BrickEffect)bricks;
				brick.setSizeRange(30.0f, 12.0f);
				brick.setVelocityMultiplier(2.0f, 1.8f);
				brick.setTimeRange(1.0f, 2.0f);
				brick.setColor(0.2f, 0.2f, 0.2f, 1.0f);
			}
			int result = 0;
			if (stats.hasFirstUpgrade())
			{
				result = 1;
			}
			if (stats.hasSecondUpgrade())
			{
				result = 2;
			}
			// The tier is worked out as in updateSprite, with the second upgrade taking precedence
			// over the first. It is passed with 3 to setPosition, and the animation is then paused
			// there.
			animation.setPosition(result, 3);
			animation.pause();

			Entity tail = gameContext.particleSystemManager.acquire("smoke");
			if (tail != null)
			{
				tail.translateBy(position);
				tail.translateY(-65);
				SmokeEffect smoke = (SmokeEffect)tail;
				smoke.setLifeTime(25f);
				smoke.setWind(-150, 10);
			}
			gameContext.soundPlayer.playSound("sound_explosion_cloud");
		}
		catch (Exception err)
		{

		}
	}

	@Override
	protected void onUpdate(final double gameTime)
	{
		//exit if no values are yet available
		if (stats == null)
		{
			// Nothing runs until stats are assigned through setStats.
			return;
		}
		if (!destroyed)
		{
			//move along x-axis while aiming
			if (aiming)
			{
				// Steps toward aimPoint at 2000 units per second without overshooting. At gameTime
				// 0.016 the step is 32, but a remaining gap of 10 moves only 10. The result is
				// then clamped to minX..maxX.
				float diffX = aimPoint.x - position.values[0];
				float dirX = (diffX < 0 ? -1 : 1) * 2000f * (float)gameTime;
				if (Math.abs(dirX) > Math.abs(diffX))
				{
					dirX = diffX;
				}
				position.values[0] += dirX;
				if (position.values[0] < minX)
				{
					position.values[0] = minX;
				}
				if (position.values[0] > maxX)
				{
					position.values[0] = maxX;
				}
			}

			//count down the cooldown between shots
			if (fireCooldown > 0)
			{
				// The cooldown only counts down while positive; a shot becomes possible once it is
				// at zero or below.
				fireCooldown -= gameTime;
			}
			else
			{
				if (firing)
				{
					// Heat is checked again before every shot because each bullet raises it.
					// Reaching the maximum mid-burst ends the burst and enters reloading.
					if (stats.heat < stats.getMaxHeat())
					{
						// coolDelay is reset on every shot, so cooling waits fireRate seconds
						// after the last shot.
						coolDelay = stats.getFireRate();
						fireCooldown = stats.getCooldownValue();
						//cannon fires a single bullet
						if (!stats.hasFirstUpgrade())
						{
							// Single barrel: each bullet adds 3 heat and flies straight up at
							// fireSpeed from 40 units above the cannon. Heat is added only when
							// spawn returned a projectile.
							Projectile bullet = gameContext.projectileManager.spawn(bulletId, 0, position);
							if (bullet != null)
							{
								stats.heat += 3.0f;
								bullet.velocity.set(0, stats.getFireSpeed(), 0);
								gameContext.soundPlayer.playSound("sound_shot_low");
								if (cannonIndex >= currentSprites.length)
								{
									cannonIndex = 0;
								}
								animation.setFrames(currentSprites[cannonIndex], true, false);

								//smoke emitter
								flashPosition.copyFrom(position);
								flashPosition.values[1] += 100;
								// Muzzle smoke appears 100 units above the cannon, jittered in x
								// and y.
								flashPosition.values[0] += RandomSource.getInstance().nextSignedFloat() * 15;
								flashPosition.values[1] += RandomSource.getInstance().nextSignedFloat() * 15;
								gameContext.explosionPool.spawn("explosion_smoke", flashPosition, 0f, 70f, 0);
								bullet.translateY(40.0f);

								//update the bullet effect w cannon status
								ParticleEffect behaviour = bullet.getTrailEffect();
								if (behaviour instanceof BulletTrailEffect)
								{
									BulletTrailEffect bulletEffect = (BulletTrailEffect)behaviour;
									// The trail effect receives the shot-level and cannon-level
									// easing values from stats.
									bulletEffect.setFirstPowerFactor(stats.getShotEasing());
									bulletEffect.setSecondPowerFactor(stats.getCannonEasing());
								}
							}
						}
						else
						{

							//cannon fires two bullets
							fireCooldown *= 0.85f;
							// Twin mode: the cooldown has already been cut to 85% of the base, so
							// 0.2 s becomes 0.17 s, and each bullet adds 2.5 heat instead of 3.
							Projectile bullet = gameContext.projectileManager.spawn(bulletId, 0, position);
							if (bullet != null)
							{
								gameContext.soundPlayer.playSound("sound_shot");
								stats.heat += 2.5f;
								if (cannonIndex >= currentSprites.length)
								{
									cannonIndex = 0;
								}
								// The frame is chosen before cannonIndex toggles below, so it
								// matches the barrel that fires now.
								animation.setFrames(currentSprites[cannonIndex], true, false);

								//smoke emitter
								flashPosition.copyFrom(position);
								flashPosition.values[1] += 100;
								flashPosition.values[1] += RandomSource.getInstance().nextSignedFloat() * 15;
								flashPosition.values[0] += RandomSource.getInstance().nextSignedFloat() * 15;
								//offset the two emitters, in opposite directions
								if (cannonIndex == 0)
								{
									// Barrel 0 fires from 40 units left, moves its smoke 30 units
									// left and hands over to barrel 1; the else branch mirrors
									// this to the right.
									bullet.translateXY(-40, 40);
									bullet.velocity.set(0, stats.getFireSpeed(), 0);
									cannonIndex = 1;
									flashPosition.values[0] -= 30;
								}
								else
								{
									bullet.translateXY(40, 40);
									bullet.velocity.set(0, stats.getFireSpeed(), 0);
									cannonIndex = 0;
									flashPosition.values[0] += 30;
								}

								gameContext.explosionPool.spawn("explosion_smoke", flashPosition, 0f, 70f, 0);

								//update the bullet effect w cannon status
								ParticleEffect behaviour = bullet.getTrailEffect();
								if (behaviour instanceof BulletTrailEffect)
								{
									BulletTrailEffect bulletEffect = (BulletTrailEffect)behaviour;
									bulletEffect.setFirstPowerFactor(stats.getShotEasing());
									bulletEffect.setSecondPowerFactor(stats.getCannonEasing());
								}
							}
						}

						// Runs for every shot that passed the heat check, whether or not spawn
						// returned a bullet.
						listener.onShotFired();
					}
					else
					{
						firing = false;
						reloading = true;
					}
				}
			}
			// Rockets need both the second upgrade and an active burst.
			if (firing && stats.hasSecondUpgrade())
			{
				//fire rocket every three seconds
				rocketTimer -= gameTime;
				if (rocketTimer < 0)
				{
					rocketTimer = 3.0;
					// The rocket spawns 95 units left of and 40 units below the cannon. It climbs
					// slowly at 10, homes at 400 toward whatever the listener picks at the
					// cannon's position, and onRocketFired runs even when no rocket was spawned.
					Projectile rocket = gameContext.projectileManager.spawn(rocketId, 0, position);
					if (rocket != null)
					{
						rocket.position.values[0] -= 95;
						rocket.position.values[1] -= 40;
						gameContext.soundPlayer.playSound("sound_rocket_burn");
						rocket.velocity.set(0.0f, 10.0f, 0.0f);
						rocket.homingVelocity.set(0.0f, 400.0f, 0.0f);
						rocket.setTarget(listener.pickAt(position.values[0], position.values[1]));
					}
					listener.onRocketFired();
				}
			}
			//handle reduction of heat
			if (!firing)
			{
				// Heat drops only while not firing. coolDelay runs out first, then heat falls by
				// reloadRate per second and is clamped at 0; with reloadRate 20, a heat of 10
				// clears in 0.5 s.
				if (coolDelay > 0)
				{
					coolDelay -= gameTime;
				}
				else if (stats.heat > 0)
				{
					stats.heat -= stats.getReloadRate() * gameTime;
					if (stats.heat < 0)
					{
						stats.heat = 0;
					}
				}
			}
			// While the shield is up, its sprite and effect follow the cannon and stats.shieldTime
			// counts down. When the time runs out the shield drops, even with hits left.
			if (shieldBody.isEnabled())
			{
				//send shield position to the sprite
				shieldSprite.translateBy(position);
				shieldBehaviour.setPosition(position);
				shieldBehaviour.update();
				if (stats.shieldTime > 0)
				{
					stats.shieldTime -= gameTime;
				}
				else
				{
					dropShield();
				}
			}
		}
		else
		{
			// While destroyed only the respawn timer runs; aiming, firing, cooling and the shield
			// are all paused.
			destroyTimer -= gameTime;
			if (destroyTimer < 0)
			{
				destroyed = false;
			}
		}
	}

	/**
	 * The tier is 0 with no upgrade, 1 with only the first and 2 with the second. Call this after
	 * upgrades change so later shots use the matching barrel set.
	 */
	public void updateSprite()
	{
		int result = 0;
		if (stats.hasFirstUpgrade())
		{
			result = 1;
		}
		if (stats.hasSecondUpgrade())
		{
			result = 2;
		}
		animation.setPosition(0, result);
		if (result == 1)
		{
			currentSprites = leftSprites;
		}
		else if (result == 2)
		{
			currentSprites = rightSprites;
		}
		else
		{
			currentSprites = idleSprites;
		}
	}

	/**
	 * With maxHeat 100, a heat of 99.2 already reports not ready, even though startFiring would
	 * still allow a shot.
	 */
	public boolean isReady()
	{
		// Allows a 1-unit margin, so nearly full heat already counts as overheated.
		return !(reloading || stats.heat >= stats.getMaxHeat() - 1.0f);
	}

	public boolean isAlive()
	{
		return !destroyed;
	}
}
