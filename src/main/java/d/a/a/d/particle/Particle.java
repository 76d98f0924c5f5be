/*
 * Per-particle state for ParticleSystem; reset readies a pooled particle for reuse.
 */
package d.a.a.d.particle;

import app.math.Vec3;
import app.render.blend.ObjectState;

public class Particle {
	public ObjectState status = new ObjectState();
	public final Vec3 position = new Vec3();
	public float value;
	public float rate;
	public float endValue;
	public double age;
	public double lifetime;
	public boolean looping;
	public float weight;

	public void reset(Vec3 position, float endValue, float rate, boolean looping, float weight) {
		status.finished = false;
		status.enabled = true;
		this.position.copyFrom(position);
		this.looping = looping;
		this.weight = weight;
		this.rate = rate;
		this.endValue = endValue;

		// A growing value starts at zero, otherwise it starts at its end value
		if (this.rate > 0) {
			value = 0;
		} else {
			value = endValue;
		}

		age = 0;
		// ParticleSystem.update finishes a particle once its age reaches lifetime, so a lifetime
		// left at 0 ends it on its first update.
		lifetime = 0;
	}

}
