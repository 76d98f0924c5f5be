/*
 * Turns a percentage and a success flag into 0 to 3 stars. Success alone gives 1; above 0.6 gives
 * 2 and above 0.85 gives 3, with or without success.
 */
package se.braravo.ballblaster.core;

public class StarRating {
    public static int computeStars(float percentage, boolean isSuccess) {
        int stars = 0;
        if (isSuccess) {
            stars++;
        }
        // Example: 0.7 without success gives 2, and 0.5 with success gives 1.
        if (percentage > 0.85f) {
            stars = 3;
        }
        else if (percentage > 0.6f) {
            stars = 2;
        }
        return stars;
    }
}
