/*
 * Starts a ball two radii right of rightHalfWidth and launches it level, because the target y is
 * the start y. Speed is 200 plus up to 25% of launch speed.
 */
package se.braravo.ballblaster.game.placement;

import app.engine.RandomSource;
import se.braravo.ballblaster.controller.ScreenBounds;
import se.braravo.ballblaster.game.BallLevel;

public class UpperPlacement extends PlacementStrategy {
    public UpperPlacement(ScreenBounds layout) {
        super(layout);
    }

    @Override
    public void place(BallLevel level) {
        float diam = level.getRadius();

        float rightX = layout.rightHalfWidth;

        float diam2 = 2 * diam;

        float bx = layout.leftHalfWidth + 2 * diam2;
        float startY = layout.topHalfHeight - 4 * diam - 400 * RandomSource.getInstance().nextFloat();

        // diam2 doubles diam, so kx spans leftHalfWidth+4·diam to rightHalfWidth−4·diam.
        float kx = bx + RandomSource.getInstance().nextFloat() * (layout.rightHalfWidth - layout.leftHalfWidth - 4 * diam2);
        float speed = 200 + level.getLaunchSpeed() * 0.25f * RandomSource.getInstance().nextFloat();

        level.translate(rightX + diam2, startY, 0);
        level.launch(kx, startY, speed);
    }
}
