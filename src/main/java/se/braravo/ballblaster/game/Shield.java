/*
 * Translucent shield overlay whose tint alpha pulses on each update; Cannon positions it, shows it
 * and hides it.
 */
package se.braravo.ballblaster.game;

import app.engine.EngineConfig;
import app.scene.entity.ColorSet;
import app.scene.entity.Entity;

/**
 * <p>
 * Shield
 * </p>
 *
 */
public class Shield extends Entity
{
	private float alphaValue = 0.5f;
	private float alphaStep = 0.005f;

	public Shield()
	{
		super(true);
		setGroup(9);
		tint = new ColorSet();
	}

	@Override
	public String getTypeName()
	{
		return null;
	}

	@Override
	protected boolean validate(EngineConfig context)
	{
		return false;
	}

	@Override
	public void render()
	{

	}

	public void reset()
	{
		alphaValue = 0.5f;
		alphaStep = -0.005f;
	}

	@Override
	protected void onUpdate(final double gameTime)
	{
		//pulse the alpha value between 0.1 and 0.9
		alphaValue += alphaStep;
		tint.rgba[3] = alphaValue;
		if (alphaValue < 0.1f)
		{
			alphaStep = 0.005f;
		}
		else if (alphaValue > 0.9f)
		{
			alphaStep = -0.005f;
		}
	}

}
