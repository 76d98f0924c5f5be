/*
 * Builds a contact point between a circle and an axis-aligned box, accepting the pair in either
 * order. handleContact casts by type, sets reverse when b is the circle and calls
 * collideCircleBox, which keeps world positions in the posA and posB scratch fields. A centre
 * outside the box is resolved against the clamped closest point, and a centre inside through the
 * nearest side. Exceptions in handleContact are caught and discarded.
 */
package app.physics.collision;

import app.math.MathUtils;
import app.math.Vec3;
import app.physics.Collider;
import app.physics.ConstraintPoint;
import app.physics.ContactListener;
import app.physics.PointPool;
import engine.shape.BoxShape;
import engine.shape.CircleShape;

public class CircleBoxHandler implements ContactListener {

    private Vec3 posA = new Vec3();
    private Vec3 posB = new Vec3();

    @Override
    public Class<? extends Collider> getColliderTypeA() {
        return CircleShape.class;
    }

    @Override
    public Class<? extends Collider> getColliderTypeB() {
        return BoxShape.class;
    }

    @Override
    public void handleContact(Collider a, Collider b, PointPool collisions) {
        try {
        CircleShape t0_circle;
        BoxShape t1_box;
        boolean reverse = b instanceof CircleShape;
        if (reverse) {
            t0_circle = (CircleShape) b;
            t1_box = (BoxShape) a;
        } else {
            t0_circle = (CircleShape) a;
            t1_box = (BoxShape) b;
        }
        collideCircleBox(t0_circle, t1_box, collisions, reverse);
        } catch (Exception e) {
        }
    }

    public void collideCircleBox(CircleShape circle, BoxShape box, PointPool collisions, boolean reverse) {
        posA.copyFrom(circle.body.position);
        posA.add(circle.position);
        posB.copyFrom(box.body.position);
        posB.add(box.position);
        float t1x1 = box.left;
        float t1x2 = box.right;
        float t1y1 = box.top;
        float t1y2 = box.bottom;
        // circle centre outside the box: push along the line to the closest point on the box
        if (!(posA.values[0] >= posB.values[0] + t1x1 && posA.values[0] <= posB.values[0] + t1x2 && posA.values[1] <= posB.values[1] + t1y1 && posA.values[1] >= posB.values[1] + t1y2)) {
            // Clamping each coordinate into the box's range gives the closest point. y is clamped
            // between bottom and top, matching the inside test, where top is the larger y.
            float closest_x = MathUtils.clamp(posA.values[0], posB.values[0] + t1x1, posB.values[0] + t1x2);
            float closest_y = MathUtils.clamp(posA.values[1], posB.values[1] + t1y2, posB.values[1] + t1y1);
            float overlap = (posA.values[0] - closest_x) * (posA.values[0] - closest_x) + (posA.values[1] - closest_y) * (posA.values[1] - closest_y);
            overlap -= circle.radius * circle.radius;
            if (!(overlap < 0f)) {
                return;
            }
            // This restores the squared distance. The root is taken only above 1e-4; below that,
            // the squared value itself is used as the distance. Example: radius 1 at distance 0.6
            // gives 0.36, root 0.6, depth 0.4.
            float sqrtOverlap = (overlap + circle.radius * circle.radius);
            if (sqrtOverlap > 1e-4f)
                sqrtOverlap = (float) Math.sqrt(sqrtOverlap);
            ConstraintPoint mfold = collisions.acquire();
            mfold.depth = circle.radius - sqrtOverlap;
            mfold.normal.copyFrom(posA);
            mfold.normal.subtract(closest_x, closest_y, 0f);
            mfold.normal.normalize();
            // The normal starts from the closest point toward the centre. Negating it when not
            // reversed makes it point from a toward b in both orders.
            if (!reverse)
                mfold.normal.negate();
            mfold.valid = true;
            mfold.position.copyFrom(posA);
            // A reversed normal points from the box to the circle, so the point is stepped the
            // other way, into the overlap.
            mfold.position.addScaled(mfold.normal, (reverse ? -1f : 1f) * (circle.radius - mfold.depth * 0.5f));
        } else {
            // circle centre inside the box: push out through the nearest side
            float x1 = posB.values[0] + t1x1;
            float x2 = posB.values[0] + t1x2;
            float y1 = posB.values[1] + t1y1;
            float y2 = posB.values[1] + t1y2;
            ConstraintPoint mfold = collisions.acquire();
            // For each axis this is the signed offset from the centre to the nearer edge; equal
            // distances take x2 or y2.
            if (Math.abs(x1 - posA.values[0]) < Math.abs(x2 - posA.values[0])) {
                mfold.normal.values[0] = x1 - posA.values[0];
            } else {
                mfold.normal.values[0] = x2 - posA.values[0];
            }
            if (Math.abs(y1 - posA.values[1]) < Math.abs(y2 - posA.values[1])) {
                mfold.normal.values[1] = y1 - posA.values[1];
            } else {
                mfold.normal.values[1] = y2 - posA.values[1];
            }
            // Keeps only the axis with the smaller offset and zeroes the other; on a tie, x is
            // kept. Example: offsets -0.2 on x and 0.5 on y keep (-0.2, 0).
            if (Math.abs(mfold.normal.values[1]) < Math.abs(mfold.normal.values[0])) {
                mfold.normal.values[0] = 0f;
            } else {
                mfold.normal.values[1] = 0f;
            }
            // With one component zeroed, this sum is the centre's distance to that side; the
            // circle reaches one radius further in.
            mfold.depth = Math.abs(mfold.normal.values[0]) + Math.abs(mfold.normal.values[1]) + circle.radius;
            mfold.normal.normalize();
            // This vector runs from the centre to the side, the opposite sense to the outside
            // branch, under the same negation rule.
            if (!reverse)
                mfold.normal.negate();
            mfold.valid = true;
            // Example: offset -0.2 with radius 0.5 gives depth 0.7, so the point moves 0.15 from
            // the centre along the signed normal.
            mfold.position.copyFrom(posA);
            // As above, a reversed normal steps the other way.
            mfold.position.addScaled(mfold.normal, (reverse ? -1f : 1f) * (circle.radius - mfold.depth * 0.5f));
        }
    }
}
