package app.physics;

import app.engine.EngineConfig;
import app.game.projectile.Projectile;
import app.scene.entity.Entity;
import app.scene.entity.EntityListener;
import d.a.a.d.particle.Particle;
import engine.shape.BoxShape;
import engine.shape.CircleShape;

import java.util.ArrayList;
import java.util.List;

/** For the tests: an entity with one collider; it records the projectiles and particles that hit it. */
public class TestBody extends Entity {
    /**
     * Projectiles and particles share one list, in the order they hit.
     */
    public final List<Object> hits = new ArrayList<>();

    private TestBody() {
        super(true);
        setListener(new EntityListener() {
            @Override public void onProjectileHit(Projectile p, Collider collider) { hits.add(p); }
            @Override public void onParticleHit(Particle p, Collider collider) { hits.add(p); }
        });
    }

    /** A circle on a rigid body. */
    public static TestBody ball(int group, float radius, float x, float y) {
        // Built at the origin, the collider is added before the material and the whole entity is
        // then moved to (x, y).
        TestBody ball = new TestBody();
        ball.addCollider(new CircleShape(ball, group, radius));
        ball.setMaterial(new RigidBody(ball));
        ball.translate(x, y, 0);
        return ball;
    }

    /** A fixed box (corners relative to the origin, y up) with no body of its own. */
    public static TestBody box(int group, float left, float top, float right, float bottom) {
        TestBody box = new TestBody();
        box.addCollider(new BoxShape(box, group, left, top, right, bottom));
        return box;
    }

    /**
     * Always valid, so the engine accepts a test body as it is.
     */
    @Override protected boolean validate(EngineConfig game) { return true; }
    @Override protected void onUpdate(double delta) { }
    @Override public String getTypeName() { return "TestBody"; }
    @Override public void render() { }
}
