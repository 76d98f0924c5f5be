/*
 * Spawns a ball two radii left of leftHalfWidth and launches it level, because the target y is the
 * start y. Speed is 200 plus up to 25% of the level's launch speed.
 */
package se.braravo.ballblaster.game.placement;

import app.engine.RandomSource;
import se.braravo.ballblaster.controller.ScreenBounds;
import se.braravo.ballblaster.game.BallLevel;

public class LowerPlacement extends PlacementStrategy {
    public LowerPlacement(ScreenBounds layout) {
        super(layout);
    }

    @Override
    public void place(BallLevel level) {
        float diam = level.getRadius();

        float diam2 = 2 * diam;

        float bx = layout.leftHalfWidth;
        float by = layout.topHalfHeight - 4 * diam - 400 * RandomSource.getInstance().nextFloat();

        // The target stays 4·diam inside both bounds; with bounds −400..400 and diam 20 it falls
        // in −320..320.
        float kx = layout.leftHalfWidth + 2 * diam2 + RandomSource.getInstance().nextFloat() * (layout.rightHalfWidth - layout.leftHalfWidth - 4 * diam2);
        float speed = 200 + level.getLaunchSpeed() * 0.25f * RandomSource.getInstance().nextFloat();

        level.translate(bx - diam2, by, 0);
        level.launch(kx, by, speed);
    }
}
