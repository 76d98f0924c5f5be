/*
 * Places a ball two radii above topHalfHeight and launches it toward a random lower point. The
 * speed is 150 to 250 and ignores the level's launch speed.
 */
package se.braravo.ballblaster.game.placement;

import app.engine.RandomSource;
import se.braravo.ballblaster.controller.ScreenBounds;
import se.braravo.ballblaster.game.BallLevel;

public class TopPlacement extends PlacementStrategy {
    public TopPlacement(ScreenBounds layout) {
        super(layout);
    }

    @Override
    public void place(BallLevel level) {
        float diam = level.getRadius();

        float bx = layout.leftHalfWidth - diam * 2;
        float rightX = layout.rightHalfWidth;

        float topY = layout.topHalfHeight;

        float kx = layout.leftHalfWidth + diam * 2 + RandomSource.getInstance().nextFloat() * (layout.rightHalfWidth - layout.leftHalfWidth - 4 * diam);
        float ky = layout.topHalfHeight - diam * 2 - 400 * RandomSource.getInstance().nextFloat();
        float speed = 150 + 100 * RandomSource.getInstance().nextFloat();

        // Start x reduces to leftHalfWidth + rightHalfWidth − topHalfHeight, with diam cancelling
        // out; −400, 400, 600 with diam 20 give x −600, y 640.
        level.translate(bx + (rightX - topY + diam * 2), topY + diam * 2, 0);
        level.launch(kx, ky, speed);
    }
}
