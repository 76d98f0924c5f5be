package se.braravo.ballblaster.game.placement;

import app.engine.RandomSource;
import se.braravo.ballblaster.controller.ScreenBounds;
import se.braravo.ballblaster.game.BallLevel;

public class CenterPlacement extends PlacementStrategy {
    public CenterPlacement(ScreenBounds layout) {
        super(layout);
    }

    @Override
    public void place(BallLevel level) {
        float diam = level.getRadius();

        float minX = layout.leftHalfWidth;
        // maxX is the right end of the spawn range, pulled in by 1.5 margins.
        float maxX = layout.rightHalfWidth - diam * 1.5f;
        // Spawns above the top edge, up to 300 higher, with no launch, so the ball just drops in.
        float startY = layout.topHalfHeight + diam * 1.5f + 300 * RandomSource.getInstance().nextFloat();

        // x is a random point between the inset ends.
        level.translate((minX + diam * 1.5f) + (maxX - (minX + diam * 1.5f)) * RandomSource.getInstance().nextFloat(), startY, 0);
    }
}
