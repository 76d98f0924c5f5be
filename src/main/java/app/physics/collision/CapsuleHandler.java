/*
 * Builds a contact point between a circle and a capsule's segment, accepting the pair in either
 * order. handleContact casts by type, flags the reversed order and hands off to
 * collideCircleCapsule. That method works in world coordinates and returns early when the segment
 * and circle do not overlap. Otherwise it fills a pooled point at the closest point on the
 * segment. Exceptions in handleContact are caught and discarded.
 */
package app.physics.collision;

import app.math.Vec2;
import app.physics.Collider;
import app.physics.ConstraintPoint;
import app.physics.ContactListener;
import app.physics.PointPool;
import engine.shape.CapsuleShape;
import engine.shape.CircleShape;

public class CapsuleHandler implements ContactListener {

    /**
     * Scratch output for Collision.closestPoint, shared across calls on this instance.
     */
    private Vec2 contactPoint = new Vec2();

    @Override
    public Class<? extends Collider> getColliderTypeA() {
        return CircleShape.class;
    }

    @Override
    public Class<? extends Collider> getColliderTypeB() {
        return CapsuleShape.class;
    }

    @Override
    public void handleContact(Collider a, Collider b, PointPool collisions) {
        try {
        CircleShape circle;
        CapsuleShape capsule;
        // True when b is the circle, so the capsule came in as a.
        boolean reverse = b instanceof CircleShape;
        if (reverse) {
            circle = (CircleShape) b;
            capsule = (CapsuleShape) a;
        } else {
            circle = (CircleShape) a;
            capsule = (CapsuleShape) b;
        }
        collideCircleCapsule(circle, capsule, collisions, reverse);
        } catch (Exception e) {
        }
    }

    public void collideCircleCapsule(CircleShape circle, CapsuleShape capsule, PointPool collisions, boolean reverse) {
        float t1x1 = capsule.start.x + capsule.body.position.values[0] + capsule.position.values[0];
        float t1y1 = capsule.start.y + capsule.body.position.values[1] + capsule.position.values[1];
        float t1x2 = capsule.end.x + capsule.body.position.values[0] + capsule.position.values[0];
        float t1y2 = capsule.end.y + capsule.body.position.values[1] + capsule.position.values[1];

        float tx = circle.body.position.values[0] + circle.position.values[0];
        float ty = circle.body.position.values[1] + circle.position.values[1];

        if (!Collision.segmentCircleOverlap(t1x1, t1y1, t1x2, t1y2, tx, ty, circle.radius)) {
            return;
        }

        Collision.closestPoint(t1x1, t1y1, t1x2, t1y2, tx, ty, contactPoint);

        ConstraintPoint mfold = collisions.acquire();
        // Starts as closest point minus centre, so its length is the centre-to-segment gap used
        // for depth.
        mfold.normal.set(contactPoint.x, contactPoint.y, 0f);
        mfold.normal.subtract(tx, ty, 0f);
        // The depth is the radius minus the gap from centre to segment, e.g. 0.5 minus 0.3 gives
        // 0.2.
        mfold.depth = circle.radius - mfold.normal.length();
        mfold.normal.normalize();
        // Negating keeps the normal pointing from a toward b in both orders.
        if (reverse)
            mfold.normal.negate();
        mfold.position.set(contactPoint.x, contactPoint.y, 0f);
    }
}
