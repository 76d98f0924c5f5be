/*
 * GPU particle effect for a shield. fillParticles uploads four random floats per particle as
 * aParticle, and registerUniforms exposes time, color and radius. onUpdate advances uTime until it
 * passes endTime. reset sets time to 0, color to (0.4, 0.4, 1), radius to 180 and endTime to 20.
 * onEnter moves endTime one second past the current time, and onExit one second before it, which
 * finishes the effect on the next update unless it is looping.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleProgram;
import particle.gl.UniformFloat;
import particle.gl.UniformVec3;

import java.util.Random;

public class ShieldEffect extends ParticleEffect {

    private UniformFloat timeUniform;
    private UniformVec3 colorUniform;
    private UniformFloat radiusUniform;
    private int particleCount;
    private double endTime;
    private boolean looping;

    public ShieldEffect(int particleCount) {
        timeUniform = new UniformFloat("uTime");
        colorUniform = new UniformVec3("uColor");
        radiusUniform = new UniformFloat("uMaxRadius");
        this.particleCount = particleCount;
        // The cannon makes it directly, not through a pool, so it is updated from the start.
        setShadowed(true);
    }

    /** While looping, the effect plays on: neither its end time nor its lifetime finishes it. */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setFinished(boolean finished) {
        // While looping, only a request to finish is dropped; clearing the flag always reaches the
        // parent.
        if (!finished || !looping) {
            super.setFinished(finished);
        }
    }

    @Override
    protected void onUpdate(double delta) {
        // uTime accumulates frame deltas, and the effect finishes once it passes endTime unless it
        // loops.
        timeUniform.value += delta;
        if (timeUniform.value > endTime)
            setFinished(true);

    }

    @Override
    public void fillParticles(ParticleProgram program) {

        // A new unseeded Random is made on each call, so every fill gives a different layout.
        Random rand = new Random();
        // The first generated value is discarded
        rand.nextFloat();
        float minScale = 1.25f;
        int entrySize = 4;
        float[] inAttrs = new float[particleCount * entrySize];

        for(int i = 0; i < particleCount; i++) {
            int index = i * entrySize;

            // Slots 0 and 2 get values in [0, 6.28), slot 1 a scale in [1.25, 2.25), and slot 3 a
            // value in [0.5, 1.0).
            inAttrs[index + 0] = rand.nextFloat() * 3.14f * 2f;
            inAttrs[index + 1] = rand.nextFloat() + minScale;
            inAttrs[index + 2] = rand.nextFloat() * 3.14f * 2f;
            inAttrs[index + 3] = rand.nextFloat() * 0.5f + 0.5f;
        }

        program.addAttribute("aParticle", entrySize, 0, inAttrs);
    }

    @Override
    protected boolean handleEvent(EngineConfig engine) {
        return false;
    }

    @Override
    public void registerUniforms(ParticleProgram program){
        program.addFloatUniform(timeUniform);
        program.addVec3Uniform(colorUniform);
        program.addFloatUniform(radiusUniform);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onEnter() {
        endTime = timeUniform.value + 1.0;
    }

    @Override
    public void onStart() {}

    @Override
    public int getParticleCount() {
        return particleCount;
    }

    @Override
    public void reset() {
        timeUniform.value = 0;
        colorUniform.values[0] = 0.4f;
        colorUniform.values[1] = 0.4f;
        colorUniform.values[2] = 1f;
        radiusUniform.value = 180;
        endTime = 20;
    }

    @Override
    public void onExit() {
        // Example: at uTime 5, endTime becomes 4, so the next onUpdate sees uTime > endTime and
        // calls setFinished(true).
        endTime = timeUniform.value - 1.0;
    }
}
