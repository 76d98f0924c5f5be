/*
 * Tracks one pair of colliders and their rigid bodies across steps. updateContact refills the
 * point pool through the dispatcher or a sphere test and raises contact or sensor events. The
 * solver phases prepareJoints, warmStart, finishJoints, applyLimits and applyImpulses act only on
 * points that are neither active nor part of a sensor contact. Inverse masses and the combined
 * friction scales are fixed in setup, and the touching flag carries state between updates.
 * Instances are pooled and linked through nextFree while idle.
 */
package app.physics;

import app.math.MathUtils;
import app.math.Vec3;

public class ContactConstraint {

    public ContactConstraint nextFree = null;

    public Collider colliderA = null;
    public Collider colliderB = null;

    public RigidBody jointA = null;
    public RigidBody jointB = null;

    public Vec3 scratch = new Vec3();
    /**
     * Holds this pair's contact points; it starts with room for five and grows by one as needed.
     */
    public PointPool points = new PointPool(5);

    /**
     * Reciprocals of the bodies' masses, with 0 for a missing or massless body; impulses are
     * divided by the sum.
     */
    public float invMassSum = 0;
    public float invMassA = 0;
    public float invMassB = 0;

    public float normalImpulse;

    private float clampedImpulse;
    /**
     * Set in setup. staticFrictionScale bounds the tangential impulse relative to the normal one,
     * and dynamicFrictionScale sets its size once that bound is reached.
     */
    private float staticFrictionScale;
    private float dynamicFrictionScale;

    public Vec3 cachedImpulse = new Vec3();
    public Vec3 normalVec = new Vec3();
    public Vec3 tempVec = new Vec3();

    /**
     * Whether the previous update had points; it lets the notify methods tell a new contact from a
     * continuing one.
     */
    public boolean touching = false;
    private boolean sensorContact = false;
    private boolean forcedSensor = false;

    private Vec3 deltaVec = new Vec3();
    private Vec3 maxBound = new Vec3();
    private Vec3 minBound = new Vec3();

    public ContactConstraint(ContactConstraint freeList) {
        nextFree = freeList;
    }

    /**
     * With points and already touching, each update sends onDetach to both listeners; the first
     * update with points sends onAttach instead; the first update without points after touching
     * sends onTouch. The listener of A gets true and the listener of B gets false.
     */
    private void notifyContactEvents() {
        if (points.count > 0) {
            if (touching) {
                if (colliderA.body.listener != null) {
                    colliderA.body.listener.onDetach(points, colliderB.body, true, colliderA);
                }
                if (colliderB.body.listener != null) {
                    colliderB.body.listener.onDetach(points, colliderA.body, false, colliderB);
                }
            } else {
                touching = true;
                if (colliderA.body.listener != null) {
                    colliderA.body.listener.onAttach(points, colliderB.body, true, colliderA);
                }
                if (colliderB.body.listener != null) {
                    colliderB.body.listener.onAttach(points, colliderA.body, false, colliderB);
                }
            }
        } else {
            if (touching) {
                if (colliderA.body.listener != null) {
                    colliderA.body.listener.onTouch(colliderB.body, colliderA);
                }
                if (colliderB.body.listener != null) {
                    colliderB.body.listener.onTouch(colliderA.body, colliderB);
                }
                touching = false;
            }
        }
    }

    /**
     * Same three-state pattern with onEnter, onRelease and onExit, but a listener hears only when
     * its own collider is a sensor or the pair was set up as a forced sensor, so a plain collider
     * touching a sensor gets no callback.
     */
    private void notifySensorEvents() {
        // Sensor = reacts to collisions, but does not physically interact with other entities
        if (points.count > 0) {
            if (touching) {
                if (colliderA.body.listener != null && (forcedSensor || colliderA.sensor)) {
                    colliderA.body.listener.onRelease(colliderB.body, colliderA);
                }
                if (colliderB.body.listener != null && (forcedSensor || colliderB.sensor)) {
                    colliderB.body.listener.onRelease(colliderA.body, colliderB);
                }
            } else {
                touching = true;
                if (colliderA.body.listener != null && (forcedSensor || colliderA.sensor)) {
                    colliderA.body.listener.onEnter(colliderB.body, colliderA);
                }
                if (colliderB.body.listener != null && (forcedSensor || colliderB.sensor)) {
                    colliderB.body.listener.onEnter(colliderA.body, colliderB);
                }
            }
        } else {
            if (touching) {
                if (colliderA.body.listener != null && (forcedSensor || colliderA.sensor)) {
                    colliderA.body.listener.onExit(colliderB.body, colliderA);
                }
                if (colliderB.body.listener != null && (forcedSensor || colliderB.sensor)) {
                    colliderB.body.listener.onExit(colliderA.body, colliderB);
                }
                touching = false;
            }
        }
    }

    /**
     * Returns how many points received a normal impulse; solveVelocities sums these counts and
     * returns true only when the total is zero.
     */
    public int applyImpulses() {
        int activeContacts = 0;

        if (points.count > 0 && !points.dirty) {
            // apply normal/friction impulse
            for (int i = 0; i < points.count; i++) {
                if (!sensorContact && !points.points[i].active) {
                    // scratch is rebuilt for every point from jointB.addVelocityTo and
                    // jointA.subtractVelocityFrom, so a missing body contributes nothing.
                    scratch.setZero();

                    if (jointB != null) {
                        jointB.addVelocityTo(scratch, 0);
                    }
                    if (jointA != null) {
                        jointA.subtractVelocityFrom(scratch, 0);
                    }

                    float deltaImpulse = scratch.dot(points.points[i].normal);
                    // Only a negative projection onto the point normal gets a response; a zero or
                    // positive projection leaves the point untouched and uncounted.
                    if (deltaImpulse < 0) {
                        activeContacts++;

                        float softness = 1 + Math.min(colliderA.softness, colliderB.softness);
                        // Example: softness 0.95 on both sides gives 1.95; with deltaImpulse -2
                        // and invMassSum 0.75 the impulse is 1.95 * 2 / 0.75 = 5.2, applied
                        // against A and with B in proportion to each inverse mass.
                        float normal = -softness * deltaImpulse / invMassSum;

                        // applies impulse to joint
                        cachedImpulse.setScaled(points.points[i].normal, normal);

                        if (jointA != null && !jointA.isRoot && jointA.simulated) {
                            jointA.velocity.subtractScaled(cachedImpulse, invMassA);
                        }
                        if (jointB != null && !jointB.isRoot && jointB.simulated) {
                            jointB.velocity.addScaled(cachedImpulse, invMassB);
                        }

                        // Remove the component along this point's direction
                        normalVec.copyFrom(scratch);
                        // Subtracting the projection onto this point's direction leaves the
                        // tangent used for friction.
                        normalVec.subtractScaled(points.points[i].normal, scratch.dot(points.points[i].normal));
                        normalVec.normalize();

                        // Tangential impulse that would cancel the velocity component along the
                        // tangent; values within 0.0001 of zero skip friction.
                        float f = -scratch.dot(normalVec) / invMassSum;
                        if (!MathUtils.isWithin(f, 0, 0.0001f)) {
                            normalImpulse = f;

                            // Friction, limited by the normal impulse
                            if (!(Math.abs(normalImpulse) < (normal * staticFrictionScale))) {
                                normalImpulse = -normal * dynamicFrictionScale;
                            }

                            // Apply friction force
                            if (jointA != null && !jointA.isRoot && jointA.simulated && jointA.frictionEnabled) {
                                clampedImpulse = normalImpulse;
                                // Fixed bodies cap the friction impulse at maxSpeedLimit in
                                // magnitude while keeping its sign; for example, -7 with a limit
                                // of 3 becomes -3.
                                if (Math.abs(clampedImpulse) > jointA.maxSpeedLimit && jointA.fixed) {
                                    clampedImpulse = jointA.maxSpeedLimit * (normalImpulse < 0 ? -1 : 1);
                                }
                                tempVec.copyFrom(normalVec);
                                // The tangent is multiplied by the body's extents before scaling,
                                // and A receives the negative of what B receives.
                                tempVec.multiply(jointA.extents);
                                jointA.velocity.subtractScaled(tempVec, invMassA * clampedImpulse);
                            }
                            if (jointB != null && !jointB.isRoot && jointB.simulated && jointB.frictionEnabled) {
                                clampedImpulse = normalImpulse;
                                if (Math.abs(clampedImpulse) > jointB.maxSpeedLimit && jointB.fixed) {
                                    clampedImpulse = jointB.maxSpeedLimit * (normalImpulse < 0 ? -1 : 1);
                                }
                                tempVec.copyFrom(normalVec);
                                tempVec.multiply(jointB.extents);
                                jointB.velocity.addScaled(tempVec, invMassB * clampedImpulse);
                            }
                        }
                    }
                }
            }
        }
        return activeContacts;
    }

    /**
     * Must run before any solver phase for a pooled constraint, since it overwrites every per-pair
     * value left by the previous owner and clears touching.
     */
    public void setup(Collider a, Collider b, RigidBody jointA, RigidBody jointB, boolean forcedSensor) {
        this.colliderA = a;
        this.colliderB = b;
        this.jointA = jointA;
        this.jointB = jointB;

        invMassA = 0;
        invMassB = 0;

        if (this.jointA != null) {
            invMassA = this.jointA.mass;
        }
        if (this.jointB != null) {
            invMassB = this.jointB.mass;
        }
        // Masses are inverted only when positive, so a zero mass or a missing body yields an
        // inverse of 0. Example: masses 2 and 4 give 0.5 + 0.25 = 0.75.
        if (invMassA > 0) {
            invMassA = 1.0f / invMassA;
        }
        if (invMassB > 0) {
            invMassB = 1.0f / invMassB;
        }
        invMassSum = invMassA + invMassB;

        touching = false;

        this.forcedSensor = forcedSensor;
        sensorContact = colliderA.sensor || colliderB.sensor || forcedSensor;

        float x = colliderA.restitution;
        float y = colliderB.restitution;
        // staticFrictionScale combines the two colliders' restitution values as sqrt(x*x + y*y):
        // defaults 0.5 and 0.5 give about 0.707. The friction values are combined the same way, so
        // defaults 0.3 and 0.3 give about 0.424.
        staticFrictionScale = (float) Math.sqrt(x * x + y * y);
        x = colliderA.friction;
        y = colliderB.friction;
        dynamicFrictionScale = (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Clears the points and advances the stamp first, so a pair skipped by the early returns below
     * ends with no points; those returns also skip event notification, which leaves touching as it
     * was.
     */
    public void updateContact(CollisionDispatcher dispatcher) {
        points.reset();
        points.stamp++;

        // Skip collisions from inactive/unsolvable joints
        if (colliderA == null || colliderB == null) {
            return;
        }
        if (this.jointA == null && this.jointB == null) {
            return;
        }
        // If both colliders are sensors, no collisions happen.
        if (colliderA.sensor && colliderB.sensor) {
            return;
        }
        // A sensor only collides with dynamic colliders
        if (colliderA.sensor && !colliderB.dynamic) {
            return;
        }
        if (colliderB.sensor && !colliderA.dynamic) {
            return;
        }

        // Recomputed on each update because setSensor may have changed either collider since
        // setup.
        sensorContact = colliderA.sensor || colliderB.sensor || forcedSensor;

        // perform collisions
        if (!colliderA.body.flags.sleeping && !colliderB.body.flags.sleeping && shouldCollide(colliderA, colliderB)) {
            // sensors don't physically collide with other objects
            if (sensorContact) {
                // For sensor pairs that include a sphere, the other collider's collides test
                // decides. A hit adds one point flagged active, so the solver phases skip it while
                // events still see a non-empty pool. When A is a sphere, B's test is used even if
                // B is also a sphere.
                if (colliderA instanceof SphereShape) {
                    if (colliderB.collides((SphereShape) colliderA, points)) {
                        points.acquire().active = true;
                    }
                } else if (colliderB instanceof SphereShape) {
                    if (colliderA.collides((SphereShape) colliderB, points)) {
                        points.acquire().active = true;
                    }
                } else {
                    dispatcher.dispatch(colliderA, colliderB, points);
                }
            } else {
                dispatcher.dispatch(colliderA, colliderB, points);
            }
        }

        if (!sensorContact) {
            notifyContactEvents();
        } else {
            notifySensorEvents();
        }
    }

    /**
     * Accepts every pair; updateContact checks it before any collision test.
     */
    public boolean shouldCollide(Collider a, Collider b) {
        return true;
    }

    /**
     * Each responding point asks for max(0, depth - 0.01) / invMassSum along its normal, scaled by
     * 0.8. Example: depth 0.11 and invMassSum 0.75 give 0.1 / 0.75 * 0.8 ≈ 0.107. Per axis, the
     * largest positive and most negative requests are kept, and their sum is the single
     * correction, moved against A and with B, weighted by inverse mass.
     */
    public void applyLimits() {

        // Push the bodies apart along the contact directions (0.01 slop, 80% correction)
        if (points.count > 0 && invMassSum > 0 && !points.dirty) {
            maxBound.setZero();
            minBound.setZero();

            int limitCount = 0;
            for (int i = 0; i < points.count; i++) {
                if (sensorContact || points.points[i].active) {
                    continue;
                }
                limitCount++;

                float impulseDelta = Math.max(0, points.points[i].depth - 0.01f) / invMassSum;

                deltaVec.setScaled(points.points[i].normal, impulseDelta * 0.8f);

                if (deltaVec.values[0] > 0) {
                    maxBound.values[0] = Math.max(deltaVec.values[0], maxBound.values[0]);
                } else {
                    minBound.values[0] = Math.min(deltaVec.values[0], minBound.values[0]);
                }
                if (deltaVec.values[1] > 0) {
                    maxBound.values[1] = Math.max(deltaVec.values[1], maxBound.values[1]);
                } else {
                    minBound.values[1] = Math.min(deltaVec.values[1], minBound.values[1]);
                }
                if (deltaVec.values[2] > 0) {
                    maxBound.values[2] = Math.max(deltaVec.values[2], maxBound.values[2]);
                } else {
                    minBound.values[2] = Math.min(deltaVec.values[2], minBound.values[2]);
                }
            }
            if (limitCount > 0) {
                // After this, maxBound holds the net correction; opposite requests on the same
                // axis partly cancel.
                maxBound.add(minBound);
                float boundLength = maxBound.length();

                // apply limits to objects
                if (jointA != null && !jointA.isRoot && jointA.simulated) {
                    jointA.position.subtractScaled(maxBound, invMassA);
                    if(boundLength > 0) {
                        // also apply to island graph
                        boolean settled = (maxBound.values[1] / boundLength < -0.70711) && jointA.velocity.values[1] < SimulationSettings.maxSpeed;
                        jointA.setAwake(settled);
                        if(colliderB.wasTouching && settled){
                            if(jointA.parentIsland != jointB){
                                jointA.parentIsland = jointB;
                            }
                        }
                    }
                }
                if (jointB != null && !jointB.isRoot && jointB.simulated) {
                    jointB.position.addScaled(maxBound, invMassB);
                    if(boundLength > 0) {
                        // also apply to island graph
                        boolean settled = (maxBound.values[1] / boundLength > 0.70711) && jointB.velocity.values[1] < SimulationSettings.maxSpeed;
                        jointB.setAwake(settled);
                        if(colliderA.wasTouching && settled){
                            if(jointB.parentIsland != jointA){
                                jointB.parentIsland = jointA;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * When a touching pair has no points, sends the same end event the notify methods would send,
     * so removal from the solver does not lose it; pairs that still have points raise nothing.
     */
    public void endContact() {
        if (points.count == 0) {
            if (touching) {
                if (!sensorContact) {
                    if (colliderA.body.listener != null) {
                        colliderA.body.listener.onTouch(colliderB.body, colliderA);
                    }
                    if (colliderB.body.listener != null) {
                        colliderB.body.listener.onTouch(colliderA.body, colliderB);
                    }
                } else {
                    if (colliderA.body.listener != null && (forcedSensor || colliderA.sensor)) {
                        colliderA.body.listener.onExit(colliderB.body, colliderA);
                    }
                    if (colliderB.body.listener != null && (forcedSensor || colliderB.sensor)) {
                        colliderB.body.listener.onExit(colliderA.body, colliderB);
                    }
                }
                touching = false;
            }
        }
    }

    public boolean hasPoints() {
        return points.count > 0;
    }

    void warmStart() {
        if (points.count > 0 && invMassSum > 0 && !points.dirty) {
            for (int i = 0; i < points.count; i++) {
                if (sensorContact || points.points[i].active) {
                    continue;
                }
                if (jointA != null) {
                    jointA.addContact(points.points[i]);
                }
                if (jointB != null) {
                    jointB.addContact(points.points[i]);
                }
            }
        }
    }

    public void resetCounter() {
        // Zeroes the stamp that updateContact increments; ConstraintSolver calls it before
        // recycling in release, removeEmpty and removeSleeping.
        points.stamp = 0;
    }

    /**
     * clearContacts runs once per responding point rather than once per body, and only when at
     * least one such point exists, so this constraint never clears its bodies when it has no
     * responding point.
     */
    void prepareJoints() {
        // Clears the joints' contacts once per responding contact point
        if (points.count > 0 && invMassSum > 0 && !points.dirty) {
            for (int i = 0; i < points.count; i++) {
                // (Sensor or active) == no collision response
                if (sensorContact || points.points[i].active) {
                    continue;
                }
                if (jointA != null) {
                    jointA.clearContacts();
                }
                if (jointB != null) {
                    jointB.clearContacts();
                }
            }
        }
    }

    /**
     * resolveContacts likewise runs once per responding point. solveAll calls every prepareJoints,
     * then every warmStart, then every finishJoints, so each body is cleared before any constraint
     * adds to it.
     */
    void finishJoints() {
        if (points.count > 0 && invMassSum > 0 && !points.dirty) {
            // resolve movement based on pending contacts
            for (int i = 0; i < points.count; i++) {
                if (sensorContact || points.points[i].active) {
                    continue;
                }
                if (jointA != null) {
                    jointA.resolveContacts();
                }
                if (jointB != null) {
                    jointB.resolveContacts();
                }
            }
        }
    }
}
