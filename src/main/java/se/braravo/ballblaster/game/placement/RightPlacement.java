/*
 * Mirror of the left spawn: the ball starts two radii right of rightHalfWidth. It is launched
 * toward a random point between the side bounds, at 250 plus up to 20% of the level's launch
 * speed.
 */
package se.braravo.ballblaster.game.placement;

import app.engine.RandomSource;
import se.braravo.ballblaster.controller.ScreenBounds;
import se.braravo.ballblaster.game.BallLevel;

public class RightPlacement extends PlacementStrategy {
    public RightPlacement(ScreenBounds layout) {
        super(layout);
    }

    @Override
    public void place(BallLevel level) {
        float diam = level.getRadius();

        float edgeX = layout.rightHalfWidth;

        // bx only seeds the target x, which spans leftHalfWidth+2·diam to rightHalfWidth−2·diam.
        float bx = layout.leftHalfWidth + diam * 2;
        float by = layout.topHalfHeight - 4 * diam - 400 * RandomSource.getInstance().nextFloat();

        float kx = bx + RandomSource.getInstance().nextFloat() * (layout.rightHalfWidth - layout.leftHalfWidth - 4 * diam);
        float ky = layout.topHalfHeight - 4 * diam - 400 * RandomSource.getInstance().nextFloat();
        float speed = 250 + level.getLaunchSpeed() * 0.2f * RandomSource.getInstance().nextFloat();

        level.translate(edgeX + diam * 2, by, 0);
        level.launch(kx, ky, speed);
    }
}
