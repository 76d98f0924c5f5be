package particle.gl;

/**
 * Fixed-size pool of ParticleEffects with swap-remove bookkeeping across two arrays.
 */
public class ParticlePool {

    private int availableCount, activeCount;
    private ParticleEffect[] available;
    private ParticleEffect[] active;

    ParticlePool(ParticleFactory factory, int number) {
        available = new ParticleEffect[number];
        active = new ParticleEffect[number];
        for (int i = 0; i < available.length; ++i) {
            ParticleEffect p = factory.createParticle();
            // Null products are skipped, so the capacity can exceed availableCount; the rest are
            // packed from slot 0, so acquire, which takes the top, never meets an empty slot.
            if (p != null) {
                available[availableCount] = p;
                availableCount += 1;
            }
        }
        activeCount = 0;
    }

    public ParticleEffect acquire() {
        if (availableCount > 0) {
            // Takes from the top of the available stack and resets the effect before handing it
            // out.
            ParticleEffect result = available[availableCount - 1];
            active[activeCount] = result;
            available[availableCount - 1] = null;
            availableCount -= 1;
            activeCount += 1;
            result.reset();
            result.setVisible(true);
            result.setShadowed(true);
            result.setCulled(false);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Nulls the arrays, so the pool cannot be used again afterwards.
     */
    public void releaseAll() {
        for (int i = 0; i < activeCount; ++i) {
            active[i].setCulled(true);
        }
        available = null;
        active = null;
        availableCount = 0;
        activeCount = 0;
    }

    // Moves finished effects back to the available pool, filling the gap with the last active one.
    public void recycleDead() {
        for (int i = 0; i < activeCount; ++i) {
            ParticleEffect p = active[i];
            if (p.flags.culled) {
                p.setVisible(false);
                p.setShadowed(false);
                available[availableCount] = p;
                availableCount += 1;
                activeCount -= 1;
                // Moves the last active entry into slot i, and i -= 1 makes the loop check the
                // moved entry.
                active[i] = active[activeCount];
                active[activeCount] = null;
                i -= 1;
            }
        }
    }
}
