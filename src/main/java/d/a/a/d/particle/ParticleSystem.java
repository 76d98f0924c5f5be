/*
 * Keeps particles in one stack per group count from SimulationSettings and recycles finished ones
 * through a shared pool that starts with 100 particles. spawn takes a particle from the pool or
 * allocates one, and update advances ages and values. Finished particles return to the pool on the
 * update pass after they finish, or on clear.
 */
package d.a.a.d.particle;

import app.math.Vec3;
import app.engine.EngineConfig;
import app.physics.SimulationSettings;

public class ParticleSystem {

	private ParticleStack pool;
	private SimulationSettings config;
	private EngineConfig context;
	public ParticleStack[] layers;

	public ParticleSystem(SimulationSettings config, EngineConfig context) {
		this.config = config;
		this.context = context;
		pool = new ParticleStack(100);
		for (int i = 0; i < 100; i++) {
			pool.push(new Particle());
		}

		layers = new ParticleStack[this.config.getGroupCount()];

		for (int i = 0; i < layers.length; i++) {
			layers[i] = new ParticleStack(100);
		}
	}

	/**
	 * Returns null and spawns nothing for a layer outside 0..layers.length-1.
	 */
	public Particle spawn(int layer, Vec3 position, float endValue, float rate, boolean looping, float weight) {
		Particle p = null;

		if (layer >= 0 && layer < layers.length) {
			p = (pool.size > 0) ? pool.pop() : new Particle();
			p.reset(position, endValue, rate, looping, weight);
			layers[layer].push(p);
		}

		return p;
	}

	/**
	 * Returns every particle in every layer to the pool marked finished, then builds fresh empty
	 * layers.
	 */
	public void clear() {
		for (int i = 0; i < layers.length; i++) {
			for (int k = 0; k < layers[i].size; k++) {
				layers[i].items[k].status.finished = true;
				pool.push(layers[i].items[k]);
			}
		}

		layers = new ParticleStack[this.config.getGroupCount()];

		for (int i = 0; i < layers.length; i++) {
			layers[i] = new ParticleStack(100);
		}
	}

	public void update(double dt) {
		for (int i = 0; i < layers.length; i++) {
			for (int k = 0; k < layers[i].size; k++) {
				if (!layers[i].items[k].status.finished) {
					Particle p = layers[i].items[k];
					p.age += dt;

					// Example: value 0, rate 2, endValue 0.5 and dt 0.3 give 0.6, which is clamped
					// to 0.5. A non-positive rate starts the value at endValue, so it never
					// changes.
					if (p.age < p.lifetime && !p.looping) {
						if (p.value < p.endValue) {
							p.value = (float)(p.value + (p.rate * dt));
							if (p.value > p.endValue) {
								p.value = p.endValue;
							}
						}
					} else {
						p.status.finished = true;
					}
				} else {
					// Finished particles go back to the pool
					pool.push(layers[i].items[k]);
					// removeAt moves the last item into slot k, so k is stepped back to visit that
					// moved particle too.
					layers[i].removeAt(k);
					k--;
				}
			}
		}

	}

}
