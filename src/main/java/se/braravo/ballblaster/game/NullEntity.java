package se.braravo.ballblaster.game;

import app.engine.EngineConfig;
import app.scene.entity.Entity;
import d.a.a.d.geometry.Geometry;

/**
 * Placeholder entity built with the base flag off; it has no behaviour, no collision and no
 * drawing.
 */
public class NullEntity extends Entity {
	
	public NullEntity(Geometry model) {
		
		// Instantiate normally, but make sure everything is switched off.
		super(false);
		
		// Apply the model.
		setModel(model);
	}

	@Override
	protected void onUpdate(double dt) {
		// Nothing, really.
	}

	@Override
	protected boolean validate(EngineConfig bounds) {
		// Null entities are not solid.
		
		return false;
	}

	/**
	 * Callers that read the type name must handle null for this entity.
	 */
	@Override
	public String getTypeName() {
		// Null entities have no type.
		
		return null;
	}

	@Override
	public void render() {
		// Nothing to draw here.
	}
}
