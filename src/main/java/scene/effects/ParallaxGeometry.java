package scene.effects;

import d.a.a.d.geometry.BufferedGeometry;

/**
 * A flat textured quad for parallax backgrounds.
 */
public class ParallaxGeometry extends BufferedGeometry {

	private float width, height;
	private float depth;

	/** A quad of the given width and height centered on the origin at the given depth */
	public ParallaxGeometry(String modelName, float width, float height, float depth, String vertexShaderFile, String fragmentShaderFile) {
		super(modelName, vertexShaderFile, fragmentShaderFile);
		
		this.width = width;
		this.height = height;
		this.depth = depth;
	}
	
	@Override
	public short[] getIndices() {
		// Two triangles over the vertices in the order TL, BL, BR, TR.
		return new short[] { 0, 1, 2, 0, 2, 3 };
	}
	
	@Override
	public float[] getUvs() {
		// UV order matches the vertex order: TL 0,0; BL 0,1; BR 1,1; TR 1,0.
		return new float[] { 0, 0,
				0, 1,
				1, 1,
				1, 0 };
	}
	
	@Override
	public float[] getVertices() {
		// 3 floats per vertex (x,y,z), 4 vertices
		float[] triangleVertices = new float[3 * 4];

		// Define vertices
		triangleVertices[0] = -0.5f * width; // Top left
		triangleVertices[1] = 0.5f * height;
		triangleVertices[2] = depth;
		
		triangleVertices[3] = -0.5f * width; // Bottom left
		triangleVertices[4] = -0.5f * height;
		triangleVertices[5] = depth;

		triangleVertices[6] = 0.5f * width; // Bottom right
		triangleVertices[7] = -0.5f * height;
		triangleVertices[8] = depth;

		triangleVertices[9] = 0.5f * width; // Top right
		triangleVertices[10] = 0.5f * height;
		triangleVertices[11] = depth;
		
		return triangleVertices;
	}
	
	@Override
	public void prepare() {

		
	}

	@Override
	public void onBuffersLoaded() {
	}
}
