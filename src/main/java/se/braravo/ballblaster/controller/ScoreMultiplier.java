package se.braravo.ballblaster.controller;

/**
 * Scales a value by ten.
 */
public class ScoreMultiplier {

    /**
     * No overflow check: results beyond the int range wrap.
     */
    public static int multiplyByTen(int score) {
        return score * 10;
    }
}
