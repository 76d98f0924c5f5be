/*
 * Treats the capsule as the segment from start to end, offset by body and collider position at
 * each query, and defers to the Collision helpers. Points with a radius and Sphere kinds get a
 * segment-circle test, overlaps gets a segment-segment test, and other kinds give false.
 */
package engine.shape;

import app.math.Vec2;
import app.math.Vec3;
import app.physics.Collider;
import app.physics.PointPool;
import app.physics.SphereShape;
import app.physics.collision.Collision;

public class CapsuleShape extends Collider {
    public Vec2 start;
    public Vec2 end;
    
    @Override
    public boolean containsPoint(Vec3 other, float otR) {
        return Collision.segmentCircleOverlap(start.x + body.position.values[0] + position.values[0], start.y + body.position.values[1] + position.values[1], end.x + body.position.values[0] + position.values[0], end.y + body.position.values[1] + position.values[1], other.values[0], other.values[1], otR);
    }

    @Override
    public boolean overlaps(Vec3 a, Vec3 b) {
        return Collision.segmentsIntersect(a.values[0], a.values[1], b.values[0], b.values[1], start.x + body.position.values[0] + position.values[0], start.y + body.position.values[1] + position.values[1], end.x + body.position.values[0] + position.values[0], end.y + body.position.values[1] + position.values[1]);
    }

    @Override
    public boolean collides(SphereShape other, PointPool points) {
        if (other.shapeType == SphereShape.ShapeKind.Sphere) {
            return Collision.segmentCircleOverlap(start.x + body.position.values[0] + position.values[0], start.y + body.position.values[1] + position.values[1], end.x + body.position.values[0] + position.values[0], end.y + body.position.values[1] + position.values[1], other.body.position.values[0] + other.position.values[0], other.body.position.values[1] + other.position.values[1], other.radius);
        }
        return false;
    }

    /**
     * start and end stay null here and must be set before any query dereferences them; the body
     * passed up is null.
     */
    protected CapsuleShape() {
        super(null, 0);
    }
}
