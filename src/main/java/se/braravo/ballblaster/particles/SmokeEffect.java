/*
 * GPU smoke particle effect. fillParticles uploads each particle's position and size as aParticle,
 * and a random value in the third slot of aModifier. registerUniforms binds time, particle
 * lifetime (3), start size (1), size growth (20) and wind. onUpdate adds frame time to uTime and
 * finishes the effect once it passes the lifeTime field, which is 20 unless setLifeTime changes
 * it; reset puts uTime back to 0. setWind writes the wind uniform.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleProgram;
import particle.gl.UniformFloat;
import particle.gl.UniformVec2;

import java.util.Random;

public class SmokeEffect extends ParticleEffect {

    private UniformFloat timeUniform;
    private UniformFloat lifeTimeUniform;
    private UniformFloat startSizeUniform;
    private UniformFloat sizeGrowthUniform;
    private UniformVec2 windUniform;
    /**
     * Seconds until the whole effect finishes; this is separate from the uParticleLifeTime
     * uniform.
     */
    private double lifeTime = 20;
    private int particleCount;

    public SmokeEffect(int particleCount) {
        timeUniform = new UniformFloat("uTime", 0);
        lifeTimeUniform = new UniformFloat("uParticleLifeTime", 3);
        startSizeUniform = new UniformFloat("uStartSize", 1);
        sizeGrowthUniform = new UniformFloat("uSizeGrowth", 20);
        windUniform = new UniformVec2("uWind", 0, 0);
        this.particleCount = particleCount;
    }

    @Override
    protected void onUpdate(double delta) {
        timeUniform.value += delta;
        // Compares against the field, not the per-particle local of the same name in fillParticles.
        if (timeUniform.value > lifeTime)
            setFinished(true);
    }

    @Override
    public void onIntensity(float intensity) {
    }

    public void setWind(float x, float y) {
        windUniform.setValue(x, y);
    }

    @Override
    public void fillParticles(ParticleProgram program) {
        Random rand = new Random();

        float xRange = 20f;
        float yRange = 3f;
        float zRange = 25f;
        float baseSize = 80f;

        // Both arrays hold four floats per particle, matching the size 4 passed to addAttribute.
        float[] inAttrs = new float[particleCount * 4];
        float[] modifiers = new float[particleCount * 4];
        for(int i = 0; i < particleCount; i++) {
            int index = i * 4;
            // x spans [-20, 20), y [-3, 3) and z [-25, 25); for example, nextFloat 0.75 gives x =
            // 0.25 * 2 * 20 = 10.
            float x = (rand.nextFloat() - 0.5f) * 2f * xRange;
            float y = (rand.nextFloat() - 0.5f) * 2f * yRange;
            float z = (rand.nextFloat() - 0.5f) * 2f * zRange;
            float scale = rand.nextFloat() * 0.5f + 0.5f;
            float lifeTime = rand.nextFloat();

            inAttrs[index + 0] = x;
            inAttrs[index + 1] = y;
            inAttrs[index + 2] = z;
            // Size is baseSize times a scale in [0.5, 1.0), so 40 to 80.
            inAttrs[index + 3] = scale * baseSize;

            // Only slot 2 of each modifier is set, to a value in [0, 1); the other slots stay 0.
            modifiers[index + 0] = 0;
            modifiers[index + 1] = 0;
            modifiers[index + 2] = lifeTime;
            modifiers[index + 3] = 0;
        }

        program.addAttribute("aParticle", 4, 0, inAttrs);
        program.addAttribute("aModifier", 4, 0, modifiers);
    }

    @Override
    protected boolean handleEvent(EngineConfig engine) {
        return false;
    }

    @Override
    public void registerUniforms(ParticleProgram program){
        program.addFloatUniform(timeUniform);
        program.addFloatUniform(lifeTimeUniform);
        program.addFloatUniform(startSizeUniform);
        program.addFloatUniform(sizeGrowthUniform);
        program.addVec2Uniform(windUniform);
    }

    @Override
    public String getName() {
        return null;
    }

    public void setLifeTime(float seconds) {
        lifeTime = seconds;
    }

    @Override
    public void onEnter() {}

    @Override
    public void onStart() {}

    @Override
    public int getParticleCount() {
        return particleCount;
    }

    @Override
    public void reset() {
        timeUniform.value = 0;
    }

    @Override
    public void onExit() {

    }
}
