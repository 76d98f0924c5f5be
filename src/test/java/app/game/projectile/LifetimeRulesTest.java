/*
 * Checks lifetime rules for three pooled kinds of object: raw particles in a ParticleSystem,
 * projectiles in a ProjectileManager, and ParticleEffect instances handed out by the engine's
 * particle manager. In each case the object finishes inside one update and leaves its layer, count
 * or grid only on a later update. The test also checks return to the pool and handing the same
 * object out again. The tests rely on the explosion particle a stuck projectile leaves behind, and
 * on the trail effects that clearing or resetting projectiles must end.
 */
package app.game.projectile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.engine.EngineConfig;
import app.engine.GameEngine;
import app.math.Vec3;
import app.physics.SimulationSettings;
import d.a.a.d.particle.Particle;
import d.a.a.d.particle.ParticleSystem;
import particle.gl.ParticleEffect;
import particle.gl.ParticleFactory;
import particle.gl.ParticleProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules under the jobs: how long particles, projectiles and particle effects live. */
@RunWith(RobolectricTestRunner.class)
public class LifetimeRulesTest {

    @Test
    public void damageParticlesGrowThenFinishAndGoBackToThePool() {
        ParticleSystem particles = new ParticleSystem(new SimulationSettings(), null);
        // Halfway through its one-second lifetime this particle is expected to have value 25; a
        // particle spawned with the fifth argument true starts at its full 100.
        Particle growing = particles.spawn(0, new Vec3(), 100, 50, false, 3);
        growing.lifetime = 1;
        particles.update(0.5);
        assertEquals(25, growing.value, 1e-4f);
        particles.update(0.5);
        assertTrue(growing.status.finished);
        Particle oneShot = particles.spawn(0, new Vec3(), 100, 0, true, 3);
        assertEquals("full size at once", 100, oneShot.value, 0f);
        // The one-shot particle is marked finished after a single 0.01-second step, well short of
        // any lifetime.
        particles.update(0.01);
        assertTrue("tested for one step only", oneShot.status.finished);
        particles.update(0.01);
        // The second update removes both finished particles, so removal lags finishing by one
        // update.
        assertEquals("both back in the pool", 0, particles.layers[0].size);
        // A spawn with 5 as its first argument returns null instead of a particle.
        assertNull(particles.spawn(5, new Vec3(), 1, 0, true, 1));
    }

    @Test
    public void projectilesVanishAtTheEndOfTheirLifeAndStuckOnesExplode() {
        SimulationSettings settings = new SimulationSettings();
        ProjectileRegistry registry = new ProjectileRegistry();
        ProjectileDef shell = new ProjectileDef("shell");
        shell.maxLifeTime = 1;
        ProjectileDef mine = new ProjectileDef("mine");
        mine.maxLifeTime = 1;
        mine.stickyOnImpact = true;
        mine.explodeTimer = 0.5;
        mine.explosionRadius = 100;
        mine.explosionDamage = 7;
        registry.register(shell);
        registry.register(mine);
        EngineConfig game = new EngineConfig();
        game.particleSystem = new ParticleSystem(settings, game);
        // The particle system must be attached to the config before the manager is built, because
        // the mine's blast lands in game.particleSystem.
        ProjectileManager projectiles = new ProjectileManager(registry, settings, game);

        projectiles.spawn(registry.indexOf("shell"), 0, new Vec3());
        Projectile stuck = projectiles.spawn(registry.indexOf("mine"), 1, new Vec3(5, 6, 0));
        stuck.velocity.set(0, 100, 0);
        // A mine moving at 100 upward that resolves an impact sticks, because its definition is
        // sticky on impact.
        stuck.resolveImpact();
        assertTrue(stuck.stuck);
        // 0.6 + 0.6 = 1.2 seconds passes both the one-second lifetime and the mine's 0.5-second
        // explode timer; the last 0.01 step removes what finished.
        projectiles.update(0.6);
        projectiles.update(0.6);
        projectiles.update(0.01);
        assertEquals("the shell is gone with no blast", 0, game.particleSystem.layers[0].size);
        assertEquals(0, projectiles.getCount());
        // The blast's fields mirror the mine: weight 7 is its explosionDamage, value 100 its
        // explosionRadius, and y 6 the point where it stuck.
        Particle blast = game.particleSystem.layers[1].items[0];
        assertEquals(7, blast.weight, 0f);
        assertEquals(100, blast.value, 0f);
        assertEquals(6, blast.position.values[1], 0f);
    }

    /**
     * A minimal effect that counts reset and onEnter calls; onExit marks it finished so it can
     * leave the grid.
     */
    static class Puff extends ParticleEffect {
        int resets, stops;
        @Override public int getParticleCount() { return 4; }
        @Override public String getName() { return "puff"; }
        @Override public void onStart() { }
        @Override public void onEnter() { stops++; }
        @Override public void onExit() { setFinished(true); }
        @Override public void reset() { resets++; }
        @Override public void fillParticles(ParticleProgram program) { }
        @Override public void registerUniforms(ParticleProgram program) { }
        @Override protected boolean handleEvent(EngineConfig config) { return false; }
        @Override protected void onUpdate(double delta) { }
    }

    /** An engine whose particle manager hands out up to count puffs, each living one second. */
    private static EngineConfig engineWithPuffs(int count) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EngineConfig engine = new GameEngine(activity, () -> { }, 4, false, 1080, 1920).context;
        // Registers a factory whose effects each get a one-second lifetime; count sets how many
        // the pool holds for this type.
        engine.particleSystemManager.register(new ParticleFactory() {
            @Override public String getTypeName() { return "puff"; }
            @Override public ParticleEffect createParticle() {
                Puff puff = new Puff();
                puff.setLifetime(1);
                return puff;
            }
        }, count);
        return engine;
    }

    @Test
    public void particleEffectsEndAfterTheirLifetimeAndAreHandedOutAgain() {
        EngineConfig engine = engineWithPuffs(1);

        // Acquiring an effect also adds it to the spatial grid, which is what the counts below
        // measure.
        Puff puff = (Puff) engine.particleSystemManager.acquire("puff");
        assertEquals("in the scene", 1, engine.spatialGrid.count());
        // With a pool of one and the only puff out, a second acquire gives null instead of a new
        // effect.
        assertNull("the pool holds one", engine.particleSystemManager.acquire("puff"));
        // As with the projectiles, 1.2 seconds passes the lifetime and the extra 0.01 step removes
        // the finished effect.
        engine.spatialGrid.update(0.6);
        engine.spatialGrid.update(0.6);
        engine.spatialGrid.update(0.01);
        assertEquals("finished after its lifetime", 0, engine.spatialGrid.count());
        // recycleAll brings the finished puff back so it can be handed out again.
        engine.particleSystemManager.recycleAll();

        assertSame(puff, engine.particleSystemManager.acquire("puff"));
        // By this point reset is expected to have run twice over the puff's two hand-outs.
        assertEquals(2, puff.resets);
        assertEquals(1, engine.spatialGrid.count());
        puff.finish();
        engine.spatialGrid.update(0.01);
        assertEquals("finished at once", 0, engine.spatialGrid.count());

        // A factory that fails for a first effect but makes the next: the pool hands out the one made.
        int[] asked = {0};
        engine.particleSystemManager.register(new ParticleFactory() {
            @Override public String getTypeName() { return "late"; }
            // Returns null on the first call only, so one of the two pool slots stays empty and
            // acquire must still find the effect that was made.
            @Override public ParticleEffect createParticle() { return asked[0]++ == 0 ? null : new Puff(); }
        }, 2);
        assertNotNull(engine.particleSystemManager.acquire("late"));
    }

    @Test
    public void clearedOrResetProjectilesStopTheirTrails() {
        // A pool of two puffs, one for each tracer spawned below.
        EngineConfig engine = engineWithPuffs(2);
        ProjectileDef tracer = new ProjectileDef("tracer");
        tracer.trailParticleEffect = "puff";
        engine.projectileRegistry.register(tracer);
        int index = engine.projectileRegistry.indexOf("tracer");

        Projectile projectile = engine.projectileManager.spawn(index, 0, new Vec3());
        Puff trail = (Puff) projectile.getTrailEffect();
        // Clearing calls the trail's onEnter once, which the stops counter records, and drops the
        // projectile's reference to it.
        engine.projectileManager.clearAll();
        assertEquals(1, trail.stops);
        assertNull(projectile.getTrailEffect());

        projectile = engine.projectileManager.spawn(index, 1, new Vec3());
        trail = (Puff) projectile.getTrailEffect();
        // reset ends the second projectile's fresh trail in the same way.
        engine.projectileManager.reset();
        assertEquals(1, trail.stops);
        assertNull(projectile.getTrailEffect());
    }
}
