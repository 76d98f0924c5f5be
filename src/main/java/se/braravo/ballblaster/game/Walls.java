/*
 * Builds a static wall entity of three box colliders from the screen bounds: a floor wider than
 * the play area by one wall thickness per side, and left and right walls just outside the edges.
 * It draws nothing and does nothing each frame; balls find it by checking for this type on
 * contact.
 */
package se.braravo.ballblaster.game;

import app.engine.EngineConfig;
import engine.shape.BoxShape;
import app.scene.entity.Entity;
import se.braravo.ballblaster.controller.ScreenBounds;

/**
 * Walls around level, boundaries.
 * 
 */
public class Walls extends Entity {

	/**
	 * Create the floor and side walls
	 * @param bounds screen bounds
	 */
	public Walls(ScreenBounds bounds) {
		super(false);
		
		// create wall boxes
		BoxShape floor = new BoxShape(this, 2, bounds.leftEdge - bounds.wallThickness, bounds.floorY, bounds.rightEdge + bounds.wallThickness, bounds.floorY - bounds.wallThickness);
		// Side walls extend down to the floor's lower edge, so their corners overlap the floor.
		BoxShape left = new BoxShape(this, 2, bounds.leftEdge - bounds.wallThickness, bounds.wallTop, bounds.leftEdge, bounds.floorY - bounds.wallThickness);
		BoxShape right = new BoxShape(this, 2, bounds.rightEdge, bounds.wallTop, bounds.rightEdge + bounds.wallThickness, bounds.floorY - bounds.wallThickness);

		floor.softness = 1.0F;
		left.softness = 1.0F;
		right.softness = 1.0F;
		
		addCollider(floor);
		addCollider(left);
		addCollider(right);
	}

	@Override
	public String getTypeName() {
		return null;
	}

	@Override
	public void render() {
	}

	@Override
	protected boolean validate(EngineConfig event) {
		return false;
	}

	@Override
	protected void onUpdate(double delta) {
	}


}
