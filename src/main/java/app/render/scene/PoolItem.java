package app.render.scene;

import app.scene.entity.Entity;

/**
 * Single recycling pool item, containing reference to entity
 * which is being used at moment.
 */
public class PoolItem {
	
	public Entity sprite;
	public int index;
	public Object tag;
	public Object data;
	
	/**
	 * Reset the pool item to default state.
	 * 
	 * @return Self.
	 */
	public PoolItem reset() {
		sprite = null;
		// -1 marks the item as not placed in any slot.
		index = -1;
		tag = null;
		data = null;
		return this;
	}
}
