/*
 * Creates empty LineSet entities. For the "Line" template it reads three-element "from" and "to"
 * float arrays from the settings and appends that segment to the entity.
 */
package scene.effects;

import app.engine.EngineConfig;
import app.scene.entity.Entity;
import app.scene.entity.EntityHandler;
import app.util.PropertyMap;

public class LineSetFactory extends EntityHandler {
	@Override
	public Entity create(String templateName, PropertyMap settings, EngineConfig game) {
		return new LineSet();
	}

	@Override
	public String getName() {
		return "LineSet";
		
	}

	@Override
	public void apply(Entity entity, String templateName, PropertyMap settings, EngineConfig game) {
		if (templateName.equals("Line")) {
			// Any exception here, including a failed cast when the entity is not a LineSet, is
			// rethrown unchecked. This matters because accepts returns true for every entity.
			try {
				// Add a new line
				float[] from = settings.getFloatArray("from", 3);
				float[] to = settings.getFloatArray("to", 3);
				((LineSet)entity).addLine(from[0], from[1], from[2], to[0], to[1], to[2]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public boolean accepts(Entity entity) {
		return true;
	}

}
