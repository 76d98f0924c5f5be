package app.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.physics.collision.BoxBoxHandler;
import app.physics.collision.CircleBoxHandler;
import app.physics.collision.CircleCircleHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules under the physics jobs: contact depth and normal, contact response, body registration. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsRulesTest {

    private static Collider shape(TestBody body) {
        return body.getMaterials()[0];
    }

    private static void assertContact(PointPool pool, float depth, float nx, float ny) {
        ConstraintPoint point = pool.get(0);
        assertEquals("depth", depth, point.accumulatedImpulse, 1e-3f);
        assertEquals("normal x", nx, point.anchorB.values[0], 1e-4f);
        assertEquals("normal y", ny, point.anchorB.values[1], 1e-4f);
        pool.reset();
    }

    @Test
    public void handlersGiveThePositiveDepthAndTheNormalFromAToB() {
        PointPool pool = new PointPool(1);
        new CircleCircleHandler().handleContact(shape(TestBody.ball(0, 100, 0, 0)), shape(TestBody.ball(0, 80, 150, 0)), pool);
        assertContact(pool, 30, 1, 0);
        new CircleCircleHandler().handleContact(shape(TestBody.ball(0, 100, 0, 0)), shape(TestBody.ball(0, 80, 0, -200)), pool);
        assertEquals("apart", 0, pool.count);

        TestBody box = TestBody.box(1, -100, 0, 100, -50);
        TestBody ball = TestBody.ball(0, 80, 0, 60);
        new CircleBoxHandler().handleContact(shape(ball), shape(box), pool);
        assertContact(pool, 20, 0, -1);
        new CircleBoxHandler().handleContact(shape(box), shape(ball), pool);
        assertContact(pool, 20, 0, 1);
        ball.translate(0, -10, 0);
        new CircleBoxHandler().handleContact(shape(ball), shape(box), pool);
        assertContact(pool, 90, 0, -1);

        TestBody upper = TestBody.box(1, -50, 50, 50, -50);
        upper.translate(0, 40, 0);
        new BoxBoxHandler().handleContact(shape(box), shape(upper), pool);
        assertContact(pool, 10, 0, 1);
    }

    @Test
    public void aContactPushesTheBodyOutAndBouncesItUnlessItIsASensor() {
        CollisionDispatcher dispatcher = new CollisionDispatcher();
        TestBody box = TestBody.box(1, -100, 0, 100, -50);
        TestBody ball = TestBody.ball(0, 80, 0, 60);
        dispatcher.tryAssignIndex(shape(box));
        dispatcher.tryAssignIndex(shape(ball));
        SleepState body = ball.material;
        body.contactsLinked = true;
        body.position.copyFrom(ball.position);
        body.velocity.set(0, -100, 0);

        ContactConstraint contact = new ContactConstraint(null);
        contact.setup(shape(ball), shape(box), body, null, false);
        contact.updateContact(dispatcher);
        contact.applyLimits();
        assertEquals(60 + 0.8f * (20 - 0.01f), body.position.values[1], 1e-3f);
        assertEquals(1, contact.applyImpulses());
        assertEquals("bounced with softness 0.95", 95, body.velocity.values[1], 1e-3f);
        assertEquals("moving apart needs no impulse", 0, contact.applyImpulses());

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
    public void aBodyTakenOutOfTheSceneAndPutBackIsSimulatedOnce() {
        SimulationSettings settings = new SimulationSettings();
        settings.restingEnabled = false;
        PhysicsEngine physics = new PhysicsEngine(null, settings, null, null);
        TestBody ball = TestBody.ball(0, 10, 0, 0);
        ball.material.velocity.set(100, 0, 0);
        physics.addEntity(ball);
        physics.addEntity(ball);
        physics.step(0.1);
        assertEquals(10, ball.position.values[0], 1e-3f);

        ball.setCulled(true);
        physics.step(0.1);
        assertEquals("culled bodies stay put", 10, ball.position.values[0], 1e-3f);
        ball.setCulled(false);
        physics.addEntity(ball);
        physics.step(0.1);
        assertEquals(20, ball.position.values[0], 1e-3f);
    }
}
