package app.render.scene;

import app.scene.entity.Entity;

/**
 * Basic hierarchical grouping visitor. 
 * Creates hierarchy of scene visitors (composite pattern).
 */
public class SceneGroup implements SceneVisitor {
	
	private SceneVisitor[] children;
	public final RecyclingPool pool;
	
	/**
	 * Creates empty scene group without children.
	 */
	public SceneGroup() {
		// Starts with an empty array, so visit does nothing until children are set.
		children = new SceneVisitor[0];
		pool = new RecyclingPool(this);
	}

	/**
	 * Clears all registered items/children in current group.
	 */
	public void clear() {
		children = new SceneVisitor[0];
		// Recycling the pool here also returns this group's pool items to the free list.
		pool.recycle();
	}
	
	/**
	 * Passes entity to each child visitor.
	 */
	@Override
	public void visit(Entity sprite) {
		for (int i = 0; i < children.length; i++) {
			children[i].visit(sprite);
		}
	}
}
