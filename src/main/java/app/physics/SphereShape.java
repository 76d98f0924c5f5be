package app.physics;

import app.math.Vec3;
import app.physics.geometry.CollisionMath;

public final class SphereShape extends Collider
{
	public ShapeKind shapeType;
	public float radius;
	
	public static enum ShapeKind {
		Sphere
	}
	
	/**
	 * Determines if a point is within the collider
	 * @param point - Point to test
	 */
	@Override
	public boolean containsPoint(Vec3 point, float pointRadius)
	{
		// Only the Sphere kind is handled; any other value reports no containment.
		if (shapeType == ShapeKind.Sphere)
		{
			// Determine if particle is inside collider's radius
			return CollisionMath.circleContainsPoint(body.position.values[0]+position.values[0], body.position.values[1]+position.values[1], body.position.values[2]+position.values[2], radius,
													 point.values[0], point.values[1], point.values[2], pointRadius);
		}

		return false;
	}
	
	@Override
	public boolean overlaps(Vec3 previousPosition, Vec3 currentPosition)
	{
		// Spheres never report segment overlaps, so projectiles pass through them.
		return false;
	}

	@Override
	public boolean collides(SphereShape other, PointPool pointPool)
	{
		return false;
	}

    protected SphereShape() {
		super(null, 0);
	}
}
