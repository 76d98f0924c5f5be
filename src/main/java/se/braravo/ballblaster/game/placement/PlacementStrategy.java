/*
 * Base for spawn strategies: each subclass uses the shared screen bounds to position and launch a
 * BallLevel.
 */
package se.braravo.ballblaster.game.placement;

import se.braravo.ballblaster.controller.ScreenBounds;
import se.braravo.ballblaster.game.BallLevel;

public abstract class PlacementStrategy {

    protected ScreenBounds layout;

    public PlacementStrategy(ScreenBounds layout) {
        this.layout = layout;
    }

    public abstract void place(BallLevel level);
}
