/*
 * Checks single physics rules in isolation. Shape handlers are called directly to read the depth,
 * normal and point they write into a one-slot PointPool. A ContactConstraint is stepped by hand to
 * see position correction, bounce, friction and the sensor exception. Small PhysicsEngine runs
 * check that pairs within a group are handled once, that a failing step is logged instead of
 * thrown, and that bodies added twice or un-culled and added again move once per step.
 */
package app.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.physics.collision.BoxBoxHandler;
import app.physics.collision.CircleBoxHandler;
import app.physics.collision.CircleCircleHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Rules under the physics jobs: contact depth, normal and point, contact response and friction,
 * pairs within one group, body registration, a failed step's report.
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicsRulesTest {

    private static Collider shape(TestBody body) {
        return body.getColliders()[0];
    }

    /**
     * Checks slot 0 and then empties the pool, so each call leaves room for the next handler's
     * point.
     */
    private static void assertContact(PointPool pool, float depth, float nx, float ny) {
        ConstraintPoint point = pool.get(0);
        assertEquals("depth", depth, point.depth, 1e-3f);
        assertEquals("normal x", nx, point.normal.values[0], 1e-4f);
        assertEquals("normal y", ny, point.normal.values[1], 1e-4f);
        pool.reset();
    }

    @Test
    public void handlersGiveThePositiveDepthAndTheNormalFromAToB() {
        PointPool pool = new PointPool(1);
        // Radii 100 + 80 = 180 against 150 apart gives depth 30, and the normal points along +x
        // from the first shape to the second.
        new CircleCircleHandler().handleContact(shape(TestBody.ball(0, 100, 0, 0)), shape(TestBody.ball(0, 80, 150, 0)), pool);
        assertContact(pool, 30, 1, 0);
        // 180 total radius against 200 apart: no overlap, so no point is written.
        new CircleCircleHandler().handleContact(shape(TestBody.ball(0, 100, 0, 0)), shape(TestBody.ball(0, 80, 0, -200)), pool);
        assertEquals("apart", 0, pool.count);

        TestBody box = TestBody.box(1, -100, 0, 100, -50);
        TestBody ball = TestBody.ball(0, 80, 0, 60);
        // The ball's bottom is at 60 − 80 = −20 and the box top is at 0, giving depth 20; with the
        // ball first, the normal points down toward the box.
        new CircleBoxHandler().handleContact(shape(ball), shape(box), pool);
        assertContact(pool, 20, 0, -1);
        // With the box first, the normal flips to point up toward the ball, and the point sits at
        // −10, midway through the overlap from −20 to 0.
        new CircleBoxHandler().handleContact(shape(box), shape(ball), pool);
        assertEquals("the point is in the overlap, box first too", -10, pool.get(0).position.values[1], 1e-3f);
        assertContact(pool, 20, 0, 1);
        ball.translate(0, -10, 0);
        new CircleBoxHandler().handleContact(shape(ball), shape(box), pool);
        assertContact(pool, 90, 0, -1);
        new CircleBoxHandler().handleContact(shape(box), shape(ball), pool);
        assertEquals("the point is in the overlap", -45, pool.get(0).position.values[1], 1e-3f);
        pool.reset();

        TestBody upper = TestBody.box(1, -50, 50, 50, -50);
        upper.translate(0, 40, 0);
        // upper spans y −10 to 90 after moving up 40, and the lower box reaches y 0, so the
        // overlap is 10 and the normal points up from the lower box to the upper one.
        new BoxBoxHandler().handleContact(shape(box), shape(upper), pool);
        assertContact(pool, 10, 0, 1);
    }

    @Test
    public void aContactPushesTheBodyOutAndBouncesItUnlessItIsASensor() {
        CollisionDispatcher dispatcher = new CollisionDispatcher();
        TestBody box = TestBody.box(1, -100, 0, 100, -50);
        TestBody ball = TestBody.ball(0, 80, 0, 60);
        // Both colliders get a dispatcher index before updateContact, which looks up their handler
        // through the dispatcher.
        dispatcher.tryAssignIndex(shape(box));
        dispatcher.tryAssignIndex(shape(ball));
        RigidBody body = ball.material;
        body.simulated = true;
        body.position.copyFrom(ball.position);
        body.velocity.set(0, -100, 0);

        ContactConstraint contact = new ContactConstraint(null);
        contact.setup(shape(ball), shape(box), body, null, false);
        contact.updateContact(dispatcher);
        contact.applyLimits();
        // limits push the body out along the normal by 0.8 × (depth 20 − 0.01) = 15.992, from y 60
        // to 75.992.
        assertEquals(60 + 0.8f * (20 - 0.01f), body.position.values[1], 1e-3f);
        // One contact point is closing, so one impulse is applied: −100 becomes +95.
        assertEquals(1, contact.applyImpulses());
        assertEquals("bounced with softness 0.95", 95, body.velocity.values[1], 1e-3f);
        assertEquals("moving apart needs no impulse", 0, contact.applyImpulses());

        // Marking the ball a sensor keeps the contact's points but lets no impulse through, so the
        // velocity stays −100.
        shape(ball).setSensor(true);
        contact.setup(shape(ball), shape(box), body, null, false);
        body.velocity.set(0, -100, 0);
        contact.updateContact(dispatcher);
        contact.applyLimits();
        assertTrue("a sensor still sees the overlap", contact.hasPoints());
        assertEquals(0, contact.applyImpulses());
        assertEquals(-100, body.velocity.values[1], 0f);
    }

    @Test
    public void frictionActsAlongEachPointsOwnSurface() {
        TestBody ball = TestBody.ball(0, 80, 0, 0);
        RigidBody body = ball.material;
        body.simulated = true;
        body.velocity.set(-100, -50, 0);
        ContactConstraint contact = new ContactConstraint(null);
        contact.setup(shape(ball), shape(TestBody.box(1, -100, 0, 100, -50)), body, null, false);
        // Points are added by hand without updateContact: a floor below (normal 0, 1) and a wall
        // to the left (normal −1, 0), with normals pointing from the ball to the box.
        contact.points.acquire().normal.set(0, 1, 0);
        contact.points.acquire().normal.set(-1, 0, 0);
        // Moving at −100 in x closes on the left wall while −50 in y moves away from the floor, so
        // only the wall point gets an impulse.
        assertEquals("only the wall on the left is closing", 1, contact.applyImpulses());
        assertEquals("bounced off the wall", 95, body.velocity.values[0], 1e-3f);
        assertEquals("and held along it", 0, body.velocity.values[1], 1e-3f);
    }

    @Test
    public void aGroupCollidingWithItselfPushesTwoBodiesApartOnce() {
        SimulationSettings settings = new SimulationSettings();
        settings.gravityEnabled = false;
        // Group 0 is paired with itself, so two balls of that group can collide with each other.
        settings.markPair(0, 0, false);
        PhysicsEngine physics = new PhysicsEngine(null, settings, null, null);
        TestBody left = TestBody.ball(0, 10, 0, 0);
        TestBody right = TestBody.ball(0, 10, 15, 0);
        physics.addEntity(left);
        physics.addEntity(right);
        physics.step(0.01);
        // Radii 10 + 10 against 15 apart gives depth 5; a single correction gives 15 + 0.8 × 4.99
        // = 18.992, and handling the pair from both sides would add another 3.992.
        assertEquals(15 + 0.8f * (5 - 0.01f), right.position.values[0] - left.position.values[0], 1e-3f);
    }

    @Test
    public void aFailedStepIsReported() {
        PhysicsEngine physics = new PhysicsEngine(null, new SimulationSettings(), null, null);
        TestBody ball = TestBody.ball(0, 10, 0, 0);
        physics.addEntity(ball);
        // With the collider's body removed, the step hits a NullPointerException, which is
        // expected to be logged under the PhysicsEngine tag rather than thrown to the caller.
        shape(ball).body = null;
        physics.step(0.01);
        assertTrue(ShadowLog.getLogsForTag("PhysicsEngine").get(0).throwable instanceof NullPointerException);
    }

    @Test
    public void aBodyTakenOutOfTheSceneAndPutBackIsSimulatedOnce() {
        SimulationSettings settings = new SimulationSettings();
        settings.gravityEnabled = false;
        PhysicsEngine physics = new PhysicsEngine(null, settings, null, null);
        TestBody ball = TestBody.ball(0, 10, 0, 0);
        ball.material.velocity.set(100, 0, 0);
        physics.addEntity(ball);
        // Added twice, yet one 0.1-second step at 100 per second moves the ball 10 and not 20.
        physics.addEntity(ball);
        physics.step(0.1);
        assertEquals(10, ball.position.values[0], 1e-3f);

        // While culled the body is skipped, so a whole step leaves it at 10.
        ball.setCulled(true);
        physics.step(0.1);
        assertEquals("culled bodies stay put", 10, ball.position.values[0], 1e-3f);
        ball.setCulled(false);
        // Un-culled and added once more, it again moves exactly 10 in one step.
        physics.addEntity(ball);
        physics.step(0.1);
        assertEquals(20, ball.position.values[0], 1e-3f);
    }
}
