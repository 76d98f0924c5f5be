package app.render.scene;

import app.scene.entity.Entity;

/**
 * Common interface for scene visitor pattern.
 */
public interface SceneVisitor {
	/**
	 * Standard visitation method.
	 * 
	 * @param sprite Entity to process.
	 */
	public void visit(Entity sprite);
}
