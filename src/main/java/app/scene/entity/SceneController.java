package app.scene.entity;

import android.app.Activity;

import app.engine.EngineConfig;

/**
 * Средство для управления игровыми объектами
 */
public class SceneController {
	
	private EngineConfig game;
	private Activity activity;
	
	public SceneController(Activity activity, EngineConfig game) {
		this.activity = activity;
		this.game = game;
	}
	
	/** Сбрасывает сетку и реестры игровых объектов */
	public void reset() {
		// Clears the grid first, then the physics registry and the world bounds, so nothing stays
		// referenced from a previous scene.
		game.spatialGrid.reset();
		game.physicsEngine.reset();
		game.bounds.reset();
	}
	
	/** Добавит игровой объект на сцену, если он ещё не добавлен
	 * @param entity Игровой объект */
	public void addEntity(Entity entity) {
		// The attached flag makes repeated calls harmless: an entity already on the scene is not
		// added to the grid, registry or shadow grid a second time.
		if(entity.attached == false) {
			game.spatialGrid.add(entity);
			game.physicsEngine.addEntity(entity);
			// Tests the entity's own shadowed field, not flags.shadowed, so the two must agree for
			// shadow registration to follow setShadowed.
			if(entity.shadowed == true) {
				game.entityManager.add(entity);
			}
			entity.attached = true;
		}
	}
	
	/** Добавит игровой элемент на сцену
	 * @param element Игровой элемент */
	public void addElement(SceneElement element) {
		game.spatialGrid.addElement(element);
	}
}
