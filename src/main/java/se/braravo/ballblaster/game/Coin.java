/*
 * Pickup coin that the level launches with a score value and an optional delay. While delayed it
 * is hidden and disabled; afterwards it is clamped to the pickup floor and bounces off the side
 * bounds. Touching the cannon reports collection once, and 8 seconds after the delay ends the
 * listener is told the coin expired.
 */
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
 * <p>
 * Coin class
 * </p>
 *
 */
public class Coin extends Entity
{
	public class CoinCollisionHandler extends EntityListener
	{
		@Override
		public void onRelease(Entity obj, Collider material)
		{
			//collect the coin once when the cannon touches it
			if (!collected)
			{
				if (obj instanceof Cannon)
				{
					coinListener.onCoinCollected(Coin.this);
					collected = true;
				}
			}
		}
	}
	private BallListener coinListener;
	private boolean collected = false;
	private double lifetime;
	private int value = 1;
	private double fallDelay = -1.0;
	private ScreenBounds bounds;

	public Coin(Geometry model, BallListener listener, ScreenBounds bounds)
	{
		super(true);
		coinListener = listener;
		this.bounds = bounds;
		setModel(model);
		Collider collider = new CircleShape(this, 3, 48);
		collider.softness = 0.1f;
		// As a sensor, its touches are handled by CoinCollisionHandler.
		collider.setSensor(true);
		addCollider(collider);
		setMaterial(new RigidBody(this));
		setListener(new CoinCollisionHandler());
		material.mass = 1.6f;
	}

	public int getValue()
	{
		return value;
	}

	public void launch(int score, double delay)
	{
		setCulled(false);
		collected = false;
		// The lifetime includes the delay: a coin launched with a 2 s delay expires after 10 s, 8
		// s after it appears.
		lifetime = 8.0 + delay;
		value = score;
		fallDelay = delay;
		if (fallDelay > 0)
		{
			flags.enabled = false;
			setVisible(false);
		}
		else
		{
			flags.enabled = true;
			setVisible(true);
		}
	}

	@Override
	public void render()
	{
	}

	public void randomizeVelocity()
	{
		// The random direction is normalised to unit length and then scaled per axis, so
		// horizontal speed is at most 60 and vertical speed at most 140.
		material.velocity.values[0] = RandomSource.getInstance().nextSignedFloat() * 4.0f;
		material.velocity.values[1] = RandomSource.getInstance().nextFloat() * 3.0f + 1.0f;
		material.velocity.normalize();
		material.velocity.values[0] *= 60.0f;
		material.velocity.values[1] *= 140.0f;
	}

	@Override
	public String getTypeName()
	{
		return "Coin";
	}

	@Override
	protected boolean validate(EngineConfig context)
	{
		return false;
	}

	@Override
	protected void onUpdate(final double gameTime)
	{
		if (fallDelay <= 0)
		{
			// On landing, y is clamped to the floor and the entity is disabled.
			if (position.values[1] < bounds.pickupFloorY)
			{
				position.values[1] = bounds.pickupFloorY;
				flags.enabled = false;
			}
			if (position.values[0] < bounds.pickupMinX)
			{
				position.values[0] = bounds.pickupMinX;
				// Hitting a side bound clamps x to it and reverses the horizontal velocity.
				material.velocity.values[0] *= -1;
			}
			if (position.values[0] > bounds.pickupMaxX)
			{
				position.values[0] = bounds.pickupMaxX;
				material.velocity.values[0] *= -1;
			}
		}
		else
		{
			fallDelay -= gameTime;
			if (fallDelay <= 0)
			{
				flags.enabled = true;
				setVisible(true);
			}
		}
		// The lifetime counts down in every state, delayed or not; once it is below zero, the
		// listener is notified of expiry.
		lifetime -= gameTime;
		if (lifetime < 0)
		{
			coinListener.onCoinExpired(this);
		}
	}


}
