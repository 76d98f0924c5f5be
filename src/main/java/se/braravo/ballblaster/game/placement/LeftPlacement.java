/*
 * Spawns a ball two radii left of leftHalfWidth, at a random height below topHalfHeight. It then
 * launches the ball toward a random point between the side bounds, at 250 plus up to 20% of the
 * level's launch speed.
 */
package se.braravo.ballblaster.game.placement;

import app.engine.RandomSource;
import se.braravo.ballblaster.controller.ScreenBounds;
import se.braravo.ballblaster.game.BallLevel;

public class LeftPlacement extends PlacementStrategy {
    public LeftPlacement(ScreenBounds layout) {
        super(layout);
    }

    @Override
    public void place(BallLevel level) {
        // The value from getRadius is used as the size margin in every placement.
        float diam = level.getRadius();

        float edgeX = layout.leftHalfWidth;

        float bx = edgeX + diam * 2;
        float by = layout.topHalfHeight - 4 * diam - 400 * RandomSource.getInstance().nextFloat();

        // kx spans leftHalfWidth+2·diam to rightHalfWidth−2·diam; bounds −400..400 with diam 20
        // give −360..360.
        float kx = bx + RandomSource.getInstance().nextFloat() * (layout.rightHalfWidth - layout.leftHalfWidth - 4 * diam);
        // ky is drawn apart from by, so the launch usually slopes up or down.
        float ky = layout.topHalfHeight - 4 * diam - 400 * RandomSource.getInstance().nextFloat();
        float speed = 250 + level.getLaunchSpeed() * 0.2f * RandomSource.getInstance().nextFloat();

        level.translate(edgeX - diam * 2, by, 0);
        level.launch(kx, ky, speed);
    }
}
