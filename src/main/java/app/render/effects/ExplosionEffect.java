package app.render.effects;

import app.math.Vec3;
import app.engine.EngineConfig;
import app.scene.entity.Entity;
import app.scene.entity.SpriteAnimation;

/**
 * Pooled explosion animation effect sprite.
 */
public class ExplosionEffect extends Entity {

	// velocity per second, applied on each update together with elapsed time
	Vec3 velocity;
	
	/**
	 * Creates explosion effect sprite.
	 */
	public ExplosionEffect() {
		super(true);
		velocity = new Vec3();
		animation = new SpriteAnimation(1, 1);
	}

	/**
	 * Updates position from velocity and elapsed time.
	 * Hides entity after animation is finished.
	 */
	@Override
	protected void onUpdate(double dt) {
		// With velocity (2, 0, 0) and dt 0.5 the sprite moves 1 unit along X.
		position.addScaled(velocity, (float)dt);
		// Once the animation ends the sprite is hidden and skipped, which lets the pool reclaim
		// it.
		if (animation.isFinished()) {
			setCulled(true);
			setShadowed(false);
			setVisible(false);
		}
	}
	
	/**
	 * Starts new effect using provided effect definition.
	 * 
	 * @param effect Explosion effect definition.
	 */
	public void spawn(ExplosionDef effect) {
		// Without at least one texture there is no frame grid to size the animation from, so the
		// effect stays hidden and unchanged.
		if (effect.geometry.textures != null && effect.geometry.textures.length > 0) {
			setModel(effect.geometry);
			SpriteAnimation anim = animation;
			anim.setSize(effect.geometry.textures[0].subTexturesX, 
				effect.geometry.textures[0].subTexturesY);
			// The sub-texture grid is set before the frame list so frame indexes are read against
			// the right grid size.
			anim.setFrames(effect.sequence, true, false);
			anim.play();
			setVisible(true);
			setShadowed(true);
			setCulled(false);
			setGroup(effect.renderLayer);
		}
	}

	@Override
	protected boolean validate(EngineConfig world) {
		return false;
	}

	@Override
	public String getTypeName() {
		return null;
	}

	@Override
	public void render() {
	}
}
