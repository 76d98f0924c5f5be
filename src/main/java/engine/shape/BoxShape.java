/*
 * Tests the box against points, segments and circles. At query time it adds the body and collider
 * position to each edge and passes the resulting rectangle, in left, top, right, bottom order, to
 * the Collision helpers. collides checks only shapes of kind Sphere, as circles at their world
 * centre and radius, and returns false for any other kind.
 */
package engine.shape;

import app.math.Vec3;
import app.physics.Collider;
import app.physics.PointPool;
import app.physics.SphereShape;
import app.physics.collision.Collision;
import app.scene.entity.Entity;

/**
 * Axis-aligned box whose corners are (left, top) and (right, bottom) relative to the body
 * plus collider position.
 */
public class BoxShape extends Collider {
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Distance from the local origin to the (left, top) corner; the other corners play no part.
     */
    public float extent = 0f;

    public BoxShape(Entity body, int group, float left, float top, float right, float bottom) {
        super(body, group);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Example: left -3 and top 4 give 25, then 5. A zero sum skips the root, which would also
        // be zero.
        this.extent = left * left + top * top;
        if (this.extent > 0f) {
            this.extent = (float) Math.sqrt(this.extent);
        }
    }

    @Override
    public boolean containsPoint(Vec3 other, float radius) {
        // other is treated as a circle centre with the given radius.
        return Collision.circleRectOverlap(other.values[0], other.values[1], radius, body.position.values[0] + position.values[0] + left,
                body.position.values[1] + position.values[1] + top, body.position.values[0] + position.values[0] + this.right,
                body.position.values[1] + position.values[1] + this.bottom);
    }

    @Override
    public boolean overlaps(Vec3 a, Vec3 b) {
        return Collision.rectSegmentOverlap(a.values[0], a.values[1], b.values[0], b.values[1], body.position.values[0] + position.values[0] + left,
                body.position.values[1] + position.values[1] + top, body.position.values[0] + position.values[0] + this.right,
                body.position.values[1] + position.values[1] + this.bottom);
    }

    @Override
    public boolean collides(SphereShape mine, PointPool points) {
        if (mine.shapeType == SphereShape.ShapeKind.Sphere) {
            return Collision.circleRectOverlap(
                    mine.body.position.values[0] + mine.position.values[0],
                    mine.body.position.values[1] + mine.position.values[1], mine.radius, body.position.values[0] + position.values[0] + left,
                    body.position.values[1] + position.values[1] + top,
                    body.position.values[0] + position.values[0] + this.right,
                    body.position.values[1] + position.values[1] + this.bottom);
        }
        return false;
    }
}
