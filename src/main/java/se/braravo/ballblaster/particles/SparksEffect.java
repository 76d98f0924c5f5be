/*
 * GPU spark particle effect. fillParticles uploads each particle's position and size as aParticle,
 * and registerUniforms binds time, gravity, velocity multiplier, a size-and-time vector and color.
 * onUpdate adds frame time to uTime and finishes the effect once it passes 2.1 seconds. reset
 * zeroes uTime and sets gravity to (0, -500). setGravityDirection turns the effect toward a
 * direction and scales gravity along it.
 */
package se.braravo.ballblaster.particles;

import app.engine.EngineConfig;
import particle.gl.ParticleEffect;
import particle.gl.ParticleProgram;
import particle.gl.UniformFloat;
import particle.gl.UniformVec2;
import particle.gl.UniformVec4;
import app.math.Vec3;

import java.util.Random;

public class SparksEffect extends ParticleEffect {

    private UniformFloat timeUniform;
    private UniformVec2 gravityUniform;
    private UniformVec2 velocityMultiplierUniform;
    private UniformVec4 sizeAndTimeUniform;
    private UniformVec4 colorUniform;
    private float gravityStrength = -500;
    private float lifeTime = 2.1f;
    private int particleCount;

    public SparksEffect(int particleCount) {
        timeUniform = new UniformFloat("uTime");
        gravityUniform = new UniformVec2("uGravity", 0, -1);
        velocityMultiplierUniform = new UniformVec2("uVelocityMultiplier", 1, 1);
        sizeAndTimeUniform = new UniformVec4("uParticleSizeAndTime", 10, 3, 1, 2);
        colorUniform = new UniformVec4("uColor", 1, 0.3f, 0.3f, 1);
        this.particleCount = particleCount;
    }

    @Override
    protected void onUpdate(double delta) {
        timeUniform.value += delta;
        if(timeUniform.value > lifeTime)
            setFinished(true);
    }

    @Override
    public void fillParticles(ParticleProgram program) {
        Random rand = new Random();

        float xRange = 50f;
        float yRange = 200f;
        float zRange = 0.2f;
        float minSize = 10f;
        float maxSize = 20f;

        float[] inAttrs = new float[particleCount * 4];
        for(int i = 0; i < particleCount; i++) {
            int index = i * 4;
            // x spans [-50, 50), y [0, 200), z [0, 0.2) and size [10, 20).
            float x = (rand.nextFloat() - 0.5f) * 2f * xRange;
            float y = rand.nextFloat() * yRange;
            float z = rand.nextFloat() * zRange;
            float scale = minSize + rand.nextFloat() * (maxSize - minSize);

            inAttrs[index + 0] = x;
            inAttrs[index + 1] = y;
            inAttrs[index + 2] = z;
            inAttrs[index + 3] = scale;
        }

        program.addAttribute("aParticle", 4, 0, inAttrs);
    }

    @Override
    protected boolean handleEvent(EngineConfig engine) {
        return false;
    }

    @Override
    public void registerUniforms(ParticleProgram program){
        program.addFloatUniform(timeUniform);
        program.addVec2Uniform(gravityUniform);
        program.addVec2Uniform(velocityMultiplierUniform);
        program.addVec4Uniform(sizeAndTimeUniform);
        program.addVec4Uniform(colorUniform);
    }

    @Override
    public String getName() {
        return null;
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
        gravityUniform.setValue(0, gravityStrength);
    }

    public void setGravityDirection(Vec3 direction) {
        // atan2 takes x before y, so the angle is measured from the +y axis, and 57.2957795
        // converts radians to degrees; for example, direction (1, 0) gives 90.
        float angle = (float)Math.atan2(direction.values[0], direction.values[1]) * 57.2957795f;
        rotation.set(0, 0, angle);

        // With gravityStrength -500, direction (0, 1) gives gravity (0, -500), the reset value,
        // and direction (1, 0) gives (500, 0).
        gravityUniform.values[0] = -direction.values[0] * gravityStrength;
        gravityUniform.values[1] = direction.values[1] * gravityStrength;
    }

    @Override
    public void onExit() {

    }
}
