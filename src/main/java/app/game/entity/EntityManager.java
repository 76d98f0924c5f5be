/*
 * Keeps scene entities in an ObjectStack. add pushes an entity, and removeExpired drops each
 * entity whose culled flag is set, stepping the index back so the slot it just removed from is
 * checked again.
 */
package app.game.entity;

import app.engine.EngineConfig;
import app.scene.entity.Entity;
import app.util.ObjectStack;

public class EntityManager {
	private ObjectStack<Entity> entities = new ObjectStack<Entity>(Entity.class, 20);
	private int cursor = -1;
	private EngineConfig game;
	
	public EntityManager(EngineConfig game) {
		this.game = game;
	}

	public void removeExpired() {
		for (int i = 0; i < entities.size; i++) {
			if (entities.elements[i].flags.culled) {
				entities.removeAt(i);
				i--;
			}
		}
	}
	
	public void add(Entity entity) {
		entities.push(entity);
	}
}
