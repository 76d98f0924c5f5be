package app.physics.collision;

import app.math.Vec3;
import app.physics.Collider;
import app.physics.ConstraintPoint;
import app.physics.ContactListener;
import app.physics.PointPool;
import engine.shape.CircleShape;

/**
 * Circle-circle contact: the normal runs from A's centre to B's, and the overlap of the radii is the
 * penetration depth.
 */
public class CircleCircleHandler implements ContactListener {

    private Vec3 posA = new Vec3();
    private Vec3 posB = new Vec3();

    @Override
    public Class<? extends Collider> getColliderTypeA() {
        return CircleShape.class;
    }

    @Override
    public Class<? extends Collider> getColliderTypeB() {
        return CircleShape.class;
    }

    @Override
    public void handleContact(Collider a, Collider b, PointPool collisions) {
        try {
        CircleShape t0_circle = (CircleShape) a;
        CircleShape t1_circle = (CircleShape) b;

        posA.copyFrom(a.body.position);
        posA.add(a.position);
        posB.copyFrom(b.body.position);
        posB.add(b.position);
        float overlap = t0_circle.radius + t1_circle.radius - Vec3.distance(posA, posB);
        if (overlap > 0f) {
            ConstraintPoint mfold = collisions.acquire();
            // Stored as a positive depth, like the box handlers.
            mfold.depth = overlap;
            mfold.normal.copyFrom(posB);
            mfold.normal.subtractVector(posA);
            mfold.normal.normalize();
            mfold.position.copyFrom(posA);
            // The point lies half the depth inside A's surface, in the middle of the overlap.
            mfold.position.addScaled(mfold.normal, t0_circle.radius - overlap*0.5f);
            mfold.valid = true;
        }
        } catch (Exception e) {
        }
    }
}
