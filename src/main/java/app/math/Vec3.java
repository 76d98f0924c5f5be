/*
 * Mutable 3D float vector backed by a public three-element array that starts at zero. Every method
 * except distance, length, lengthSquared and dot writes its result into this vector in place.
 */
package app.math;

public class Vec3 {
	public float[] values = new float[3];
	 
	public Vec3()
	{
	}
	
    public Vec3(float x, float y, float z)
    {
        values[0] = x;
        values[1] = y;
        values[2] = z;
    }
	
	public void add(Vec3 v)
	{
		values[0] += v.values[0];
		values[1] += v.values[1];
		values[2] += v.values[2];
	}
	
    public void copyFrom(Vec3 p_v) 
    {
        values[0] = p_v.values[0];
        values[1] = p_v.values[1];
        values[2] = p_v.values[2];
    }
	
	public void addScaled(Vec3 v, float scaleFac)
	{
		values[0] += v.values[0] * scaleFac;
		values[1] += v.values[1] * scaleFac;
		values[2] += v.values[2] * scaleFac;
	}
	
	public void subtract(float x, float y, float z)
	{
		values[0] -= x;
		values[1] -= y;
		values[2] -= z;
	}
	
	public void subtractScaled(Vec3 v, float scaleFac)
	{
		values[0] -= v.values[0] * scaleFac;
		values[1] -= v.values[1] * scaleFac;
		values[2] -= v.values[2] * scaleFac;
	}
	
	public void subtractVector(Vec3 v)
	{
		values[0] -= v.values[0];
		values[1] -= v.values[1];
		values[2] -= v.values[2];
	}
	
	public void negate()
	{
		values[0] = -values[0];
		values[1] = -values[1];
		values[2] = -values[2];
	}
	
	public void scale(float scaleFac) 
	{
        values[0] *= scaleFac;
        values[1] *= scaleFac;
        values[2] *= scaleFac;
    }
	
	/**
	 * Component-wise product, not a dot or cross product.
	 */
	public void multiply(Vec3 v)
	{
		values[0] *= v.values[0];
        values[1] *= v.values[1];
        values[2] *= v.values[2];
	}
	
	public void setScaled(Vec3 v, float scaleFac)
	{
		values[0] = v.values[0] * scaleFac;
        values[1] = v.values[1] * scaleFac;
        values[2] = v.values[2] * scaleFac;
	}
	
    public void setZero() 
    {
        values[0] = 0.0f;
        values[1] = 0.0f;
        values[2] = 0.0f;
    }
    
    public void set(float x, float y, float z)
    {
    	values[0] = x;
        values[1] = y;
        values[2] = z;
    }
    
    public void setX(float x)
    {
    	values[0] = x;
    }
    
    public void setY(float y)
    {
    	values[1] = y;
    }
    
    
    public void normalize() 
    {
        float mag = values[0] * values[0] + values[1] * values[1] + values[2] * values[2];
        // Squared lengths at or below 0.000001 leave the vector unchanged, so a near-zero vector
        // is never divided by a tiny magnitude.
        if (mag > 0.000001f) 
        {
            mag = (float) Math.sqrt(mag);
            values[0] /= mag;
            values[1] /= mag;
            values[2] /= mag;
        }
    }
    
    public void clampLength(float min, float max)
    {
    	float mag = values[0] * values[0] + values[1] * values[1] + values[2] * values[2];
    	// Compares squared lengths to avoid a square root. A vector of length 10 with max 5
    	// becomes length 5 in the same direction, and one of length 0.5 with min 1 becomes length
    	// 1. Lengths within the range are untouched.
    	if(mag < min * min || mag > max * max)
    	{
    		normalize();
    		if(mag > max * max)
    		{
    			scale(max);
    		} else {
    			scale(min);
    		}
    	}
    }
    
    public static float distance(Vec3 v1, Vec3 v2) 
    {
        float r =   (v1.values[0] - v2.values[0]) * (v1.values[0] - v2.values[0]) 
                    + (v1.values[1] - v2.values[1]) * (v1.values[1] - v2.values[1]) 
                    + (v1.values[2] - v2.values[2]) * (v1.values[2] - v2.values[2]);
        // Squared distances at or below 0.0001 are returned without taking the root, so very small
        // results are squares rather than distances.
        return (r > 0.0001f) ? (float) Math.sqrt(r) : r;
    }
    
    public float length() 
    {
        float r = values[0] * values[0] + values[1] * values[1] + values[2] * values[2];
        // Same shortcut as distance, with a threshold of 0.000001 on the squared length.
        return (r > 0.000001f) ? (float) Math.sqrt(r) : r;
    }
    
    public float lengthSquared() 
    {
        // No square root, so comparing two of these orders vectors the same way as comparing their
        // lengths.
        return values[0] * values[0] + values[1] * values[1] + values[2] * values[2];
    }
    
    public float dot(Vec3 v) {
        return values[0] * v.values[0] + values[1] * v.values[1] + values[2] * v.values[2];
    }
}
