/*
 * Keeps one ParticlePool per registered effect type and finds a pool by type name. acquire takes
 * an effect from the matching pool and adds it to the scene. recycleAll returns culled effects to
 * their pools, and reset releases every pool and forgets all types.
 */
package particle.gl;

import android.util.Log;

import app.engine.EngineConfig;

import java.util.HashMap;

public class ParticleSystemManager {

    /**
     * Maps a type name to its position in pools.
     */
    private HashMap<String, Integer> indexByType = new HashMap<>();
    private ParticlePool[] pools = new ParticlePool[0];
    private EngineConfig context;

    public ParticleSystemManager(EngineConfig context) {
        this.context = context;
    }

    /**
     * Returns null and logs a warning for an unknown type or an empty pool; acquired effects are
     * added to the scene.
     */
    public ParticleEffect acquire(String typeName) {
        Integer indexObj = indexByType.get(typeName);
        if ((indexObj != null) && (indexObj >= 0) && (indexObj < pools.length)) {
            ParticleEffect result = pools[indexObj].acquire();
            if (result != null) {
                // Only an effect actually taken from a pool reaches the scene controller.
                context.sceneController.addEntity(result);
                return result;
            }
        }

        Log.w("ParticleSystemManager", "Cant return a particle system of type: " + typeName);
        return null;
    }

    public void reset() {
        // releaseAll culls each active effect and drops the pool's arrays, so old pools cannot be
        // used after a reset.
        indexByType.clear();
        for (int i = 0; i < pools.length; ++i) {
            pools[i].releaseAll();
        }
        pools = new ParticlePool[0];
    }

    public void register(ParticleFactory factory, int number) {
        try {
            // The new pool is built before pools is replaced, so a throwing factory or a negative
            // count leaves the list unchanged. Registering a name twice maps it to the newest
            // pool, while the older pool is still recycled and reset.
            ParticlePool[] newPools = new ParticlePool[pools.length + 1];
            for (int i = 0; i < pools.length; ++i) {
                newPools[i] = pools[i];
            }
            newPools[pools.length] = new ParticlePool(factory, number);
            pools = newPools;
            indexByType.put(factory.getTypeName(), pools.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recycleAll() {
        for (int i = 0; i < pools.length; ++i) {
            pools[i].recycleDead();
        }
    }

}
