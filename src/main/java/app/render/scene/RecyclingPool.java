package app.render.scene;

import java.util.LinkedList;

/**
 * Recycling pool of items, which moves active and pending items 
 * back to the free item collection.
 */
public class RecyclingPool {

	private LinkedList<PoolItem> free;
	private LinkedList<PoolItem> active;
	private LinkedList<PoolItem> pending;
	private final SceneVisitor owner;
	
	/**
	 * Creates recycling pool bound to specific visitor.
	 * 
	 * @param owner Visitor owning the pool.
	 */
	public RecyclingPool(SceneVisitor owner) {
		free = new LinkedList<PoolItem>();
		active = new LinkedList<PoolItem>();
		pending = new LinkedList<PoolItem>();
		this.owner = owner;
	}
	
	/**
	 * Resets all active and pending items and places them back to free item collection.
	 */
	public synchronized void recycle() {
		// Indexed get on a LinkedList walks the list each time, so each loop is quadratic in list
		// size.
		for (int i = 0; i < active.size(); i++) {
			free.add(active.get(i).reset());
		}
		for (int i = 0; i < pending.size(); i++) {
			free.add(pending.get(i).reset());
		}
		// Lists are cleared only after all items are reset and moved, so none are lost or moved
		// twice.
		active.clear();
		pending.clear();
	}
}
