package engine.shape;

import app.physics.ConstraintPoint;

public class SlopeUtils {
    // True when the contact's y component (flipped if reversed) is steeper than about 45 degrees.
    public static boolean isWalkable(ConstraintPoint point, boolean reverse) {
        float dir = reverse ? -1f : 1f;
        return dir * point.normal.values[1] > 0.707f;
    }
}
