/*
 * Quaternion stored as w, x, y, z in values, all zero until setFromEuler fills it from angles in
 * degrees; rotateVector then turns a vector in place.
 */
package app.math;

public class Rotation {
	public float[] values = new float[4];
	
	public Rotation()
	{
		values[0] = 0.0f;
		values[1] = 0.0f;
		values[2] = 0.0f;
		values[3] = 0.0f;
	}
	
		
	public void setFromEuler(float x, float y, float z)
	{
		// half angles in radians
		float pitch = x * 0.008726646f;
	    // The factor is pi over 360, so 90 degrees becomes a half angle of about 0.785 radians.
	    float yaw = y * 0.008726646f;
	    float roll = z * 0.008726646f;

	    float cx = (float) Math.cos(pitch);
	    float cy = (float) Math.cos(yaw);
	    float cz = (float) Math.cos(roll);
	    float sx = (float) Math.sin(pitch);
	    float sy = (float) Math.sin(yaw);
	    float sz = (float) Math.sin(roll);
	    
	    values[0] = cx*cy*cz - sx*sy*sz;
	    values[1] = sx*cy*cz + cx*sy*sz;
	    values[2] = cx*sy*cz - sx*cy*sz;
	    values[3] = cx*cy*sz + sx*sy*cz;
	}
	
	public void rotateVector(Vec3 v)
	{
		// Works in two steps: a product of this quaternion with the vector, then a product with
		// the negated vector part of this quaternion, keeping only the three vector components.
		float w = - values[1] * v.values[0] - values[2] * v.values[1] - values[3] * v.values[2];
		float y = values[0] * v.values[0] + values[2] * v.values[2] - values[3] * v.values[1];
		float z = values[0] * v.values[1] + values[3] * v.values[0] - values[1] * v.values[2];
		float x = values[0] * v.values[2] + values[1] * v.values[1] - values[2] * v.values[0];
		
		v.values[0] = - values[1] * w + values[0] * y + -values[3] * z - -values[2] * x;
		v.values[1] = - values[2] * w + values[0] * z + -values[1] * x - -values[3] * y;
		v.values[2] = - values[3] * w + values[0] * x + -values[2] * y - -values[1] * z;
	}
}
