package engine.shape;

import app.math.Vec3;
import app.physics.Collider;
import app.physics.PointPool;
import app.physics.SphereShape;
import app.physics.collision.Collision;
import app.scene.entity.Entity;

/**
 * Axis-aligned box whose corners are (offsetX, offsetY) and (sizeX, sizeY) relative to the body
 * plus collider position; sizeX and sizeY are corner coordinates, not widths.
 */
public class BoxShape extends Collider {
    public float offsetX;
    public float offsetY;
    public float sizeX;
    public float sizeY;

    public float extent = 0f;

    public BoxShape(Entity body, int group, float offsetX, float offsetY, float sizeX, float sizeY) {
        super(body, group);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        // Extent is the distance from the local origin to the first corner, e.g. offset (3, 4)
        // gives 5.
        this.extent = offsetX * offsetX + offsetY * offsetY;
        // The square root is skipped at zero, where the squared value is already the answer.
        if (this.extent > 0f) {
            this.extent = (float) Math.sqrt(this.extent);
        }
    }

    @Override
    public boolean containsPoint(Vec3 other, float radius) {
        // Both corners get the same body and collider position added, so the box moves rigidly
        // with its body.
        return Collision.circleRectOverlap(other.values[0], other.values[1], radius, body.position.values[0] + position.values[0] + offsetX,
                body.position.values[1] + position.values[1] + offsetY, body.position.values[0] + position.values[0] + this.sizeX,
                body.position.values[1] + position.values[1] + this.sizeY);
    }

    @Override
    public boolean overlaps(Vec3 a, Vec3 b) {
        return Collision.rectSegmentOverlap(a.values[0], a.values[1], b.values[0], b.values[1], body.position.values[0] + position.values[0] + offsetX,
                body.position.values[1] + position.values[1] + offsetY, body.position.values[0] + position.values[0] + this.sizeX,
                body.position.values[1] + position.values[1] + this.sizeY);
    }

    @Override
    public boolean collides(SphereShape mine, PointPool points) {
        // Only sphere-kind shapes are tested; any other kind never reports a collision.
        if (mine.shapeType == SphereShape.ShapeKind.Sphere) {
            return Collision.circleRectOverlap(
                    mine.body.position.values[0] + mine.position.values[0],
                    mine.body.position.values[1] + mine.position.values[1], mine.radius, body.position.values[0] + position.values[0] + offsetX,
                    body.position.values[1] + position.values[1] + offsetY,
                    body.position.values[0] + position.values[0] + this.sizeX,
                    body.position.values[1] + position.values[1] + this.sizeY);
        }
        return false;
    }
}
