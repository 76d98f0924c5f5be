/*
 * Passes prebuilt vertex and index arrays unchanged to the BufferedGeometry base. It supplies no
 * UVs and sets an opaque white color.
 */
package scene.effects;

import android.opengl.GLES20;

import d.a.a.d.geometry.BufferedGeometry;

public class LineSetGeometry extends BufferedGeometry {

	private short[] indexData;
	private float[] vertexData;
	
	private float lineWidth = 2.0f;

	public LineSetGeometry(float[] vertexData, short[] indexData, String modelName, String vertexShaderFile, String fragmentShaderFile) {
		super(modelName, vertexShaderFile, fragmentShaderFile);

		// In GL_LINES mode each consecutive pair of indices draws one separate segment, which
		// matches how LineSet appends indices two at a time.
		setDrawMode(GLES20.GL_LINES);
		
		setColor("1.0;1.0;1.0;1.0");
		
		this.vertexData = vertexData;
		this.indexData = indexData;
	}

	@Override
	public short[] getIndices() {
		return indexData;
	}

	@Override
	public float[] getUvs() {
		return null;
	}

	@Override
	public float[] getVertices() {
		return vertexData;
	}

	@Override
	public void onBuffersLoaded() {
	}
	
	@Override
	public void prepare() {
		
	}
}
