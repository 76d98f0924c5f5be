package app.render.effects;

import android.app.Activity;

import app.math.Vec3;
import app.engine.EngineConfig;

import java.util.HashMap;

/**
 * Pool implementation for explosion animation effect sprites.
 */
public class ExplosionPool {
	
	// storage for available explosion sprites
	private ExplosionEffect[] available;
	// storage for currently active explosion sprites
	private ExplosionEffect[] active;
	// count of currently available explosion sprites
	private int availableCount;
	// count of currently active explosion sprite
	private int activeCount;
	
	private EngineConfig world;
	// defined explosion effects
	private HashMap<String, ExplosionDef> definitions;
	
	/**
	 * Creates explosion effect pool.
	 * 
	 * @param context Current context.
	 * @param world World configuration.
	 */
	public ExplosionPool(Activity context, EngineConfig world) {
		available = new ExplosionEffect[20];
		active = new ExplosionEffect[20];
		definitions = new HashMap<String, ExplosionDef>();
		this.world = world;
		
		// All 20 sprites are built up front; spawning never allocates, and each starts hidden with
		// no model.
		for (int i = 0; i < available.length; i++) {
			available[i] = new ExplosionEffect();
			available[i].setActive(false);
			available[i].setShadowed(false);
			available[i].setVisible(false);
			available[i].setModel(null);
		}
		// Every slot starts in the available array, so availableCount + activeCount is always 20.
		availableCount = available.length;
	}
	
	/**
	 * Puts currently inactive explosion effects back to available storage.
	 */
	public void releaseInactive() {
		// Removal swaps the last active entry into slot i and then repeats i, so order is not
		// kept, but every entry is checked once and the array stays packed.
		for (int i = 0; i < activeCount; i++) {
			if (active[i].flags.culled) {
				active[i].setShadowed(false);
				active[i].setVisible(false);
				active[i].setModel(null);
				// A sprite returns to the available array only while it is still in the scene;
				// this pool never removes it from the scene.
				available[availableCount++] = active[i];
				active[i] = active[--activeCount];
				i--;
			}
		}
	}
	
	/**
	 * Adds explosion effect to manager.
	 * 
	 * @param explosion Explosion effect definition.
	 */
	public void addDefinition(ExplosionDef explosion) {
		// A later definition with the same name replaces the earlier one.
		definitions.put(explosion.name, explosion);
	}
	
	/**
	 * Spawns explosion effect with given name at specified position. 
	 * Start position (pos) is where explosion is spawned. 
	 * 
	 * @param name Explosion effect name.
	 * @param pos Start position.
	 * @param velocityX Velocity X-coordinate.
	 * @param velocityY Velocity Y-coordinate.
	 * @param velocityZ Velocity Z-coordinate.
	 */
	public void spawn(String name, Vec3 pos, float velocityX, float velocityY, float velocityZ) {
		// When all 20 sprites are in use the request is dropped silently; an unknown name is
		// dropped too, without taking a sprite.
		if (availableCount > 0) {
			ExplosionDef effect = definitions.get(name);
			if (effect != null) {
				ExplosionEffect explosion = available[--availableCount];
				// translateBy sets the start point, so where the sprite last stood does not matter.
				explosion.translateBy(pos);
				explosion.velocity.set(velocityX, velocityY, velocityZ);
				explosion.spawn(effect);
				world.sceneController.addEntity(explosion);
				active[activeCount++] = explosion;
			}
		}
	}
}
