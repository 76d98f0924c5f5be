/*
 * Static clamp and tolerance helpers for int and float values.
 */
package app.math;

public class MathUtils {

    /**
     * Returns min below the range and max above it, so clamp(12, 0, 10) gives 10.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static boolean isWithin(float value, float target, float tolerance) {
        // Inclusive: a difference exactly equal to the tolerance counts as within.
        return Math.abs(value - target) <= tolerance;
    }

    public static float clamp(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }
}
