/*
 * Represents a circle at the body plus collider position and answers each query through a
 * Collision helper. Points with a radius and Sphere kinds get a circle-circle test, overlaps gets
 * a segment-circle test, and other shape kinds give false.
 */
package engine.shape;

import app.math.Vec3;
import app.physics.Collider;
import app.physics.PointPool;
import app.physics.SphereShape;
import app.physics.collision.Collision;
import app.scene.entity.Entity;

public class CircleShape extends Collider {
    public float radius;

    public CircleShape(Entity body, int group, float radius) {
        super(body, group);
        this.radius = radius;
    }

    /**
     * Takes effect on the next query, since every test reads radius directly.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public boolean containsPoint(Vec3 other, float otR) {
        // other is a centre, and otR is its radius.
        return Collision.circlesOverlap(body.position.values[0] + position.values[0], body.position.values[1] + position.values[1], radius, other.values[0],
                other.values[1], otR);
    }

    @Override
    public boolean overlaps(Vec3 a, Vec3 b) {
        return Collision.segmentCircleOverlap(a.values[0], a.values[1], b.values[0], b.values[1], body.position.values[0] + position.values[0],
                body.position.values[1] + position.values[1], radius);
    }

    @Override
    public boolean collides(SphereShape other, PointPool points) {
        if (other.shapeType == SphereShape.ShapeKind.Sphere) {
            return Collision.circlesOverlap(body.position.values[0] + position.values[0], body.position.values[1] + position.values[1], radius,
                    other.body.position.values[0] + other.position.values[0], other.body.position.values[1] + other.position.values[1],
                    other.radius);
        }
        return false;
    }
}
