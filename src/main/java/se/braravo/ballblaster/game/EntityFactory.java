/*
 * Maps an entity group name to a new game entity: it loads the named geometry, builds the matching
 * class, gives it a sprite animation and a collision group, and returns it. A missing geometry, an
 * unmatched name or any exception returns null. The cannon gets the level listener; balls,
 * balloons, coins and power-ups also get the screen bounds; the train gets neither.
 */
package se.braravo.ballblaster.game;

import app.util.PropertyMap;
import app.engine.EngineConfig;
import app.scene.entity.Entity;
import app.scene.entity.Renderable;
import app.scene.entity.SpriteAnimation;
import d.a.a.d.geometry.Geometry;
import app.render.effects.AnimationSequence;
import se.braravo.ballblaster.controller.BallListener;
import se.braravo.ballblaster.controller.ScreenBounds;

public class EntityFactory implements app.scene.entity.EntityFactory
{
	/**
	 * Names reported by getNames. Each branch in create compares the group against one name
	 * exactly, case included.
	 */
	private static final String[] typeNames =
		{
			"Cannon", "Ball", "Coin", "Balloon", "PowerUp", "Train", "TrainWheel"
		};
	private BallListener levelRef;
	private ScreenBounds worldRef;

	public EntityFactory(BallListener listener, ScreenBounds playzone)
	{
		levelRef = listener;
		worldRef = playzone;
	}

	@Override
	public Entity create(String group, PropertyMap attributes, Renderable model, EngineConfig context)
	{
		try
		{
			Geometry geometry = null;
			Entity entity = null;


			// When a geometry is missing, none of the later checks match, and the method returns
			// null.
			if (group.equals("Cannon"))
			{
				geometry = context.geometryManager.getGeometry("cannon");
				if (geometry != null)
				{
					entity = new Cannon(geometry, context, levelRef);
					entity.animation = new SpriteAnimation(8, 8, 0, 0);
					entity.setGroup(9);
					return entity;
				}
			}
			if (group.equals("Ball"))
			{
				geometry = context.geometryManager.getGeometry("balls");
				if (geometry != null)
				{
					entity = new BallLevel(geometry, context, levelRef, worldRef);
					entity.animation = new SpriteAnimation(4, 4);
					entity.setGroup(4);
					return entity;
				}
			}
			if (group.equals("Balloon"))
			{
				// Balloons share the balls geometry but become DriftLevel entities in group 5,
				// apart from balls in group 4.
				geometry = context.geometryManager.getGeometry("balls");
				if (geometry != null)
				{
					entity = new DriftLevel(geometry, context, levelRef, worldRef);
					entity.animation = new SpriteAnimation(4, 4);
					entity.setGroup(5);
					return entity;
				}
			}
			if (group.equals("Coin"))
			{
				geometry = context.geometryManager.getGeometry("Coin");
				if (geometry != null)
				{
					entity = new Coin(geometry, levelRef, worldRef);
					entity.animation = new SpriteAnimation(8, 8, 0, 7);
					// The coin sequence is optional; without it the animation keeps what the
					// SpriteAnimation constructor set.
					AnimationSequence animation = context.animationSequences.getSequence("coin");
					if (animation != null)
					{
						entity.animation.setFrames(animation, false, false);
					}
					// Coins and power-ups share group 2; the cannon uses 9, the same group Shield
					// sets for itself.
					entity.setGroup(2);
					return entity;
				}
			}
			if (group.equals("PowerUp"))
			{
				geometry = context.geometryManager.getGeometry("SquareObjectBlock");
				if (geometry != null)
				{
					entity = new PowerUpEntity(geometry, levelRef, worldRef);
					entity.animation = new SpriteAnimation(8, 8, 0, 5);
					entity.setGroup(2);
					return entity;
				}
			}
			if (group.equals("Train"))
			{
				geometry = context.geometryManager.getGeometry("train");
				if (geometry != null)
				{
					entity = new NullEntity(geometry);
					entity.animation = new SpriteAnimation(1, 8, 0, 0);
					entity.setGroup(1);
					return entity;
				}
			}
		}
		catch (Exception err)
		{

		}
		return null;
	}

	@Override
	public String[] getNames()
	{
		return typeNames;
	}


}
