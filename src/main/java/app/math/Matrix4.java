/*
 * Column-major 4x4 float matrix backed by a public array in the layout Android's Matrix functions
 * take, starting as the identity. translate multiplies into the current matrix, while setIdentity
 * and scale overwrite every element.
 */
package app.math;

public class Matrix4 {
	/*
	 * Element indices (column-major):
	 * |0, 4, 8, 12|
	 * |1, 5, 9, 13|
	 * |2, 6, 10,14|
	 * |3, 7, 11,15|
	 */
	
	public float[] values = new float[16];
	
	public Matrix4()
	{
		values[0] = 1.0f;
		values[4] = 0.0f;
		values[8] = 0.0f;
		values[12] = 0.0f;
		
		values[1] = 0.0f;
		values[5] = 1.0f;
		values[9] = 0.0f;
		values[13] = 0.0f;
		
		values[2] = 0.0f;
		values[6] = 0.0f;
		values[10] = 1.0f;
		values[14] = 0.0f;
		
		values[3] = 0.0f;
		values[7] = 0.0f;
		values[11] = 0.0f;
		values[15] = 1.0f;
	}
	
	public void setIdentity()
	{
		values[0] = 1.0f;
		values[4] = 0.0f;
		values[8] = 0.0f;
		values[12] = 0.0f;
		
		values[1] = 0.0f;
		values[5] = 1.0f;
		values[9] = 0.0f;
		values[13] = 0.0f;
		
		values[2] = 0.0f;
		values[6] = 0.0f;
		values[10] = 1.0f;
		values[14] = 0.0f;
		
		values[3] = 0.0f;
		values[7] = 0.0f;
		values[11] = 0.0f;
		values[15] = 1.0f;
	}
	
	public void translate(float x, float y, float z)
	{
		// Post-multiplies by a translation: column 3 gains x times column 0, plus y times column
		// 1, plus z times column 2. On the identity, translate(2, 3, 4) leaves 2, 3 and 4 in
		// elements 12 to 14 and 1 in element 15.
		values[12] += x * values[0] + y * values[4] + z * values[8];
		values[13] += x * values[1] + y * values[5] + z * values[9];
		values[14] += x * values[2] + y * values[6] + z * values[10];
		values[15] += x * values[3] + y * values[7] + z * values[11];
	}
	
	public void set(Matrix4 m4)
	{
		// Element-wise copy, so later changes to m4 do not affect this matrix.
		values[0] = m4.values[0];
		values[1] = m4.values[1];
		values[2] = m4.values[2];
		values[3] = m4.values[3];
		values[4] = m4.values[4];
		values[5] = m4.values[5];
		values[6] = m4.values[6];
		values[7] = m4.values[7];
		values[8] = m4.values[8];
		values[9] = m4.values[9];
		values[10] = m4.values[10];
		values[11] = m4.values[11];
		values[12] = m4.values[12];
		values[13] = m4.values[13];
		values[14] = m4.values[14];
		values[15] = m4.values[15];
	}


	// Set the matrix to a scale matrix
	public void scale(float x, float y, float z)
	{
		// Any earlier translation or rotation is lost, since every element is overwritten rather
		// than multiplied.
		values[0] = x;
		values[4] = 0.0f;
		values[8] = 0.0f;
		values[12] = 0.0f;
		
		values[1] = 0.0f;
		values[5] = y;
		values[9] = 0.0f;
		values[13] = 0.0f;
		
		values[2] = 0.0f;
		values[6] = 0.0f;
		values[10] = z;
		values[14] = 0.0f;
		
		values[3] = 0.0f;
		values[7] = 0.0f;
		values[11] = 0.0f;
		values[15] = 1.0f;
	}
	
	

}
