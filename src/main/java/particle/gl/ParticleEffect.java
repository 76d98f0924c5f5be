package particle.gl;

import app.engine.EngineConfig;
import app.math.Vec3;
import app.scene.entity.Entity;
import app.scene.entity.Updatable;

/**
 * A particle effect in the scene: an entity whose model is the particle.gl.ParticleSystem that
 * draws it. It is pooled by ParticlePool; a finished effect is culled, leaves the grid and goes
 * back to its pool.
 */
public abstract class ParticleEffect extends Entity {

    /** Seconds after which the effect finishes anyway; 0 or less means no limit. */
    private double lifetime = 0;
    private double age = 0;

    public ParticleEffect() {
        super(false);
        // Replaces updaters, so this timer is the effect's only updater.
        Updatable timer = new Updatable() {
            @Override
            public void update(double delta) {
                age += delta;
                if (lifetime > 0 && age > lifetime) {
                    // setFinished resets age, so an effect that keeps being updated finishes again
                    // after each further lifetime.
                    setFinished(true);
                }
            }
        };
        timer.enabled = true;
        updaters = new Updatable[]{timer};
    }

    public abstract int getParticleCount();

    public abstract String getName();

    public abstract void onStart();

    /** Lets the effect play out its last second; stop() calls it. */
    public abstract void onEnter();

    /** Ends the effect at once; finish() calls it. */
    public abstract void onExit();

    /** Readies a pooled effect for reuse. */
    public abstract void reset();

    /** Adds the per-particle attributes to the program. */
    public abstract void fillParticles(ParticleProgram program);

    /** Adds the effect's uniforms to the program, before it is linked. */
    public abstract void registerUniforms(ParticleProgram program);

    protected abstract boolean handleEvent(EngineConfig config);

    @Override
    protected boolean validate(EngineConfig game) {
        return handleEvent(game);
    }

    /** Hook: how strongly the effect shows. */
    public void onIntensity(float intensity) {
    }

    /** Hook: the size of the effect. */
    public void setRadius(float radius) {
    }

    /** Hook: effects with a colour take it here. */
    public void setColor(float red, float green, float blue, float alpha) {
    }

    public void setColor(float[] rgba) {
        // Arrays shorter than four are ignored; entries past the fourth are unused.
        if (rgba != null && rgba.length >= 4) {
            setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
        }
    }

    public void setScale(float scale) {
        setRadius(scale);
    }

    public void setPosition(Vec3 position) {
        translateBy(position);
    }

    public void setRotation(Vec3 rotation) {
        rotateBy(rotation);
    }

    /**
     * Whole seconds only, so a fractional lifetime cannot be set here.
     */
    public void setLifetime(int seconds) {
        lifetime = seconds;
    }

    /** A finished effect is culled: the grid drops it and its pool takes it back. */
    public void setFinished(boolean finished) {
        if (finished) {
            age = 0;
        }
        // setFinished(false) un-culls the effect but keeps its age.
        setCulled(finished);
    }

    public void stop() {
        onEnter();
    }

    public void finish() {
        onExit();
    }

    /** Applies a position or rotation set outside the frame update. */
    public void update() {
        updateMatrix();
    }

    /** Called by the program when it loads its buffers: the effect draws through it. */
    void addProgram(ParticleSystem program) {
        setModel(program);
        fillParticles(program);
    }

    void removeProgram(ParticleSystem program) {
        // Does nothing unless this program is the current model.
        if (model == program) {
            program.releaseBuffers();
            setModel(null);
        }
    }

    @Override
    public String getTypeName() {
        return getName();
    }

    @Override
    public void render() {
    }
}
