/*
 * Registers a LineSetFactory with the given handler registry.
 */
package scene.effects;

import app.scene.entity.EntityHandlerRegistry;

public class LineSetPlugin {
	public static void register(EntityHandlerRegistry registry) {
		registry.register(new LineSetFactory());
	}
}
