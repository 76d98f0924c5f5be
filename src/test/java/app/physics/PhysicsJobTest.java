/*
 * Runs the physics engine end to end over many fixed steps. A soft ball falls onto a fixed box,
 * bounces, and then settles resting on the box with little penetration. A projectile managed by a
 * ProjectileManager linked to the engine hits a static ball, the hit reaches the ball's listener,
 * and the spent projectile is removed. Only positions, velocities, hit lists and counts are read
 * back.
 */
package app.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.engine.EngineConfig;
import app.game.projectile.Projectile;
import app.game.projectile.ProjectileDef;
import app.game.projectile.ProjectileManager;
import app.game.projectile.ProjectileRegistry;
import app.math.Vec3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: a body falls and bounces off a box; a projectile hits a collider. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsJobTest {

    @Test
    public void aBallFallsBouncesOffABoxAndLosesNoDepthIntoIt() {
        SimulationSettings settings = new SimulationSettings();
        // Ball group 0 and box group 1 are paired before any body is added.
        settings.markPair(0, 1, false);
        PhysicsEngine physics = new PhysicsEngine(null, settings, null, null);
        TestBody ball = TestBody.ball(0, 80, 0, 300);
        ball.getColliders()[0].softness = 0.5f;
        physics.addEntity(ball);
        physics.addEntity(TestBody.box(1, -500, 0, 500, -100));

        boolean bounced = false;
        float highestAfterBounce = 0;
        // 200 steps of 0.02 cover 4 simulated seconds; bounced stays true once the ball's vertical
        // velocity has turned upward.
        for (int i = 0; i < 200; i++) {
            physics.step(0.02);
            bounced |= ball.material.velocity.values[1] > 0;
            if (bounced) highestAfterBounce = Math.max(highestAfterBounce, ball.position.values[1]);
        }
        assertTrue("fell and bounced up again", bounced && highestAfterBounce > 120);
        // The box top is at y 0 and the radius is 80, so a ball resting exactly on the box has its
        // centre at 80 and depth 0; within 2.5 either way is accepted.
        for (int i = 0; i < 50; i++) {
            physics.step(0.02);
            float depth = 80 - ball.position.values[1];
            assertTrue("rests on the box, depth " + depth, Math.abs(depth) < 2.5f);
        }
    }

    @Test
    public void aProjectileHitsABallAndReportsTheHit() {
        SimulationSettings settings = new SimulationSettings();
        settings.setPairEnabled(0, 0, true);
        ProjectileRegistry registry = new ProjectileRegistry();
        ProjectileDef bullet = new ProjectileDef("bullet");
        bullet.maxLifeTime = 5;
        bullet.maxSpeed = 10000;
        registry.register(bullet);
        ProjectileManager projectiles = new ProjectileManager(registry, settings, new EngineConfig());
        PhysicsEngine physics = new PhysicsEngine(null, settings, projectiles, null);
        TestBody ball = TestBody.ball(0, 80, 0, 500);
        // The ball is inactive, so it stays at y 500 while the shot flies.
        ball.material.active = false;
        physics.addEntity(ball);

        Projectile shot = projectiles.spawn(registry.indexOf("bullet"), 0, new Vec3());
        shot.velocity.set(0, 3000, 0);
        // At 3000 per second a step moves the shot 60, so it covers the 420 up to the ball's lower
        // edge in about 7 steps; the loop allows 10 and stops at the first hit.
        for (int i = 0; i < 10 && ball.hits.isEmpty(); i++) {
            physics.step(0.02);
        }
        assertEquals(1, ball.hits.size());
        assertSame(shot, ball.hits.get(0));
        // Between 400 and 500 means the shot stopped at the ball instead of passing through its
        // centre.
        assertTrue("stopped at the ball", shot.position.values[1] > 400 && shot.position.values[1] < 500);
        // Two more steps pass before the spent projectile is removed from the manager's count.
        physics.step(0.02);
        physics.step(0.02);
        assertEquals("the spent projectile is gone", 0, projectiles.getCount());
    }
}
