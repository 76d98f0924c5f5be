/*
 * Collects line segments as pairs of points and builds a line-drawing model from them when
 * validated. Each addLine call grows the point and index arrays together. validate then flattens
 * the points into a new vertex array, registers a LineSetGeometry built from it, and sets that
 * geometry as the model. Lines added after validate are not part of that geometry.
 */
package scene.effects;

import app.engine.EngineConfig;
import app.scene.entity.Entity;
import app.math.Vec3;

public class LineSet extends Entity {

	private Vec3[] points = new Vec3[0];
	private short[] indices = new short[0];
	
	public LineSet() {
		super(false);
	}

	/**
	 * Writes x, y and z for each point in order, so n points give 3n floats.
	 */
	private float[] buildVertexArray() {
		float[] vertices = new float[points.length * 3];
		
		int v = 0;
		for (int i = 0; i < points.length; i++) {
			vertices[v++] = points[i].values[0];
			vertices[v++] = points[i].values[1];
			vertices[v++] = points[i].values[2];
		}
		
		return vertices;
	}
	
	@Override
	protected void onUpdate(double deltaTime) {

	}

	/**
	 * Both arrays are reallocated and copied on each call. Each index equals its own position, so
	 * the first call gives indices {0, 1} and the second gives {0, 1, 2, 3}.
	 */
	public void addLine(float x1, float y1, float z1, float x2, float y2, float z2) {
		Vec3[] temp = points;
		points = new Vec3[temp.length + 2];
		System.arraycopy(temp, 0, points, 0, temp.length);
		points[points.length - 2] = new Vec3(x1, y1, z1);
		points[points.length - 1] = new Vec3(x2, y2, z2);
		
		short[] tempIndices = indices;
		indices = new short[tempIndices.length + 2];
		System.arraycopy(tempIndices, 0, indices, 0, tempIndices.length);
		indices[indices.length - 2] = (short)(indices.length - 2);
		indices[indices.length - 1] = (short)(indices.length - 1);
	}
	
	@Override
	protected boolean validate(EngineConfig game) {
		LineSetGeometry lineSetGeometry = new LineSetGeometry(buildVertexArray(), 
				indices, "lineset", "basic.vert", "uniform_color.frag");
		game.geometryManager.addPrivateGeometry(lineSetGeometry);
		this.setModel(lineSetGeometry);
		
		return true;
	}

	@Override
	public String getTypeName() {
		return "LineSet";
	}

	@Override
	public void render() {
		
	}

}
