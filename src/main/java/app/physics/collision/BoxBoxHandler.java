/*
 * Builds a contact point for two axis-aligned boxes. handleContact adds each box's collider offset
 * to its body position and forms signed gaps between opposite edges on x and y. It leaves the pool
 * untouched unless all four gaps show overlap. The gap of smallest magnitude sets the contact
 * side, depth and normal, and the contact position lies halfway into the overlap on that side. Any
 * exception inside is caught and discarded.
 */
package app.physics.collision;

import app.math.Vec3;
import app.physics.Collider;
import app.physics.ConstraintPoint;
import app.physics.ContactListener;
import app.physics.PointPool;
import app.physics.SimulationSettings;
import engine.shape.BoxShape;

public class BoxBoxHandler implements ContactListener {

    /**
     * Scratch world positions shared by every call on this instance.
     */
    private Vec3 posA = new Vec3();
    private Vec3 posB = new Vec3();

    @Override
    public Class<? extends Collider> getColliderTypeA() {
        return BoxShape.class;
    }

    @Override
    public Class<? extends Collider> getColliderTypeB() {
        return BoxShape.class;
    }

    @Override
    public void handleContact(Collider a, Collider b, PointPool collisions) {
        try {
        BoxShape t0_box = (BoxShape) a;
        BoxShape t1_box = (BoxShape) b;
        posA.copyFrom(a.body.position);
        posA.add(a.position);
        posB.copyFrom(b.body.position);
        posB.add(b.position);
        // Signed penetration along each side; the boxes overlap only when all four have the expected sign.
        float t0x1 = (posA.values[0] + t0_box.left) - (posB.values[0] + t1_box.right);
        // Equals (A.x + A.right) - (B.x + B.left). With t0x1 as A's left edge minus B's right
        // edge, x overlaps when t0x1 <= 0 <= t0x2.
        float t0x2 = t0_box.right - t0_box.left + t0x1 + (t1_box.right - t1_box.left);
        float t0y1 = ((posA.values[1] + t0_box.top) - (posB.values[1] + t1_box.bottom)) * SimulationSettings.gravityScale;
        // Equals the scaled (A.y + A.bottom) - (B.y + B.top), while t0y1 is the scaled A top minus
        // B bottom.
        float t0y2 = t0y1 + (t0_box.bottom - t0_box.top + t1_box.bottom - t1_box.top) * SimulationSettings.gravityScale;
        if (!(t0x1 <= 0f && t0x2 >= 0f && t0y1 <= 0f && t0y2 >= 0f))
            return;
        ConstraintPoint mfold = collisions.acquire();
        mfold.depth = Math.abs(t0x1);
        mfold.normal.set(t0x1, 0f, 0f);
        // Index of the chosen gap: 0 and 1 on x, 2 and 3 on y. Strict less-than keeps the earlier
        // gap on ties. Example: gaps -0.2, 1.5, -3 and 0.4 give depth 0.2, shortest 0, and after
        // normalizing a normal of (-1, 0, 0).
        int shortest = 0;
        if (Math.abs(t0x2) < mfold.depth) {
            mfold.depth = Math.abs(t0x2);
            mfold.normal.set(t0x2, 0f, 0f);
            shortest = 1;
        }
        if (Math.abs(t0y1) < mfold.depth) {
            mfold.depth = Math.abs(t0y1);
            mfold.normal.set(0f, t0y1 * SimulationSettings.gravityScale, 0f);
            shortest = 2;
        }
        if (Math.abs(t0y2) < mfold.depth) {
            mfold.depth = Math.abs(t0y2);
            mfold.normal.set(0f, t0y2 * SimulationSettings.gravityScale, 0f);
            shortest = 3;
        }
        // Same search over the three other gaps, leaving the second smallest in impulseScale and
        // its axis vector in scratch.
        if (SimulationSettings.debugMode) {
            mfold.impulseScale = 1000000000f;
            if (Math.abs(t0x1) < mfold.impulseScale && shortest != 0) {
                mfold.impulseScale = Math.abs(t0x1);
                mfold.scratch.set(t0x1, 0f, 0f);
                mfold.solved = true;
            }
            if (Math.abs(t0x2) < mfold.impulseScale && shortest != 1) {
                mfold.impulseScale = Math.abs(t0x2);
                mfold.scratch.set(t0x2, 0f, 0f);
                mfold.solved = true;
            }
            if (Math.abs(t0y1) < mfold.impulseScale && shortest != 2) {
                mfold.impulseScale = Math.abs(t0y1);
                mfold.scratch.set(0f, t0y1*SimulationSettings.gravityScale, 0f);
                mfold.solved = true;
            }
            if (Math.abs(t0y2) < mfold.impulseScale && shortest != 3) {
                mfold.impulseScale = Math.abs(t0y2);
                mfold.scratch.set(0f, t0y2*SimulationSettings.gravityScale, 0f);
                mfold.solved = true;
            }
        }
        mfold.normal.normalize();
        if (mfold.solved)
            mfold.scratch.normalize();
        mfold.valid = true;
        if (shortest < 2) {
            // For an x-side contact, y is the midpoint of the shared y range: smaller top plus
            // larger bottom, halved.
            mfold.position.values[1] = Math.min(posA.values[1] + t0_box.top, posB.values[1] + t1_box.top) + Math.max(posA.values[1] + t0_box.bottom, posB.values[1] + t1_box.bottom);
            mfold.position.values[1] *= 0.5f;
            // x sits half the depth inside A's left edge (0) or right edge (1).
            if (shortest == 0) {
                mfold.position.values[0] = posA.values[0] + t0_box.left + mfold.depth * 0.5f;
            } else {
                mfold.position.values[0] = posA.values[0] + t0_box.right - mfold.depth * 0.5f;
            }
        } else {
            // For a y side, x is the midpoint of the shared x range, and y sits half the depth
            // inside A's top (2) or bottom (3).
            mfold.position.values[0] = Math.max(posA.values[0] + t0_box.left, posB.values[0] + t1_box.left) + Math.min(posA.values[0] + t0_box.right, posB.values[0] + t1_box.right);
            mfold.position.values[0] *= 0.5f;
            if (shortest == 2) {
                mfold.position.values[1] = posA.values[1] + t0_box.top - mfold.depth * 0.5f;
            } else {
                mfold.position.values[1] = posA.values[1] + t0_box.bottom + mfold.depth * 0.5f;
            }
        }
        } catch (Exception e) {
        }
    }
}
