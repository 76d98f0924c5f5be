/*
 * Exercises the rules of play on the game objects alone, with no screens. BallStats handles goals,
 * goal progress, stars and how the level's coins are spent, StarRating turns its stars figure into
 * a count, and CannonStats sets upgrade and shield prices. level() builds a BallStats from a
 * LevelGoal, a LevelSettings with maxLife 100 and the number 7. Each test then feeds it events in
 * order and checks what it reports after each step.
 */
package se.braravo.ballblaster.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.braravo.ballblaster.core.LevelGoal;
import se.braravo.ballblaster.core.LevelSettings;
import se.braravo.ballblaster.core.StarRating;
import se.braravo.ballblaster.game.CannonStats;

/** Rules a level rests on: its goals, the star rating, scoring and coins, the cannon's upgrade costs. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

    /**
     * A -1 switches a goal off: in level(20, 2, -1, 1), colour 0 asks for nothing and colour 1 for
     * one ball, so the goals total 20 + 2 + 1 = 23.
     */
    private static BallStats level(int coins, int balls, int... colours) {
        LevelGoal goal = new LevelGoal();
        goal.coinsToCollect = coins;
        goal.ballsToDestroy = balls;
        goal.destroyBallColors = colours;
        LevelSettings settings = new LevelSettings();
        settings.maxLife = 100;
        return new BallStats(goal, settings, 7);
    }

    @Test
    public void theLevelIsWonOnceEveryGoalIsMetAndStaysWon() {
        BallStats stats = level(20, 2, -1, 1);
        // Score counts toward the coin goal; 25 covers the 20 asked, but progress counts only 20,
        // giving (20 + 2) / 23.
        stats.addScore(25);
        stats.recordDestroyed(0);
        stats.recordDestroyed(0);
        // Coins and ball count are met, the colour-1 ball is not: 22 of 23.
        assertFalse(stats.checkGoalsMet());
        assertEquals(22 / 23f, stats.getGoalProgress(), 1e-6f);
        stats.recordDestroyed(1);
        assertTrue(stats.checkGoalsMet());
        // Once checkGoalsMet has passed, isWon reports the level as won.
        assertTrue(stats.isWon());
        assertEquals(1f, stats.getGoalProgress(), 0);
    }

    @Test
    public void starsFollowHealthHitsAndCoinsCollected() {
        BallStats stats = level(-1, 1);
        // With no shots, hits or coins yet, the stars figure is 0.
        assertEquals(0f, stats.getStars(), 0);
        // 10 shots with 4 hits, plus 10 coins, rate 3 stars at full health; a 40 health loss drops
        // this to 2, another 20 to 1, and passing false to computeStars gives 0.
        for (int i = 0; i < 10; i++) stats.recordShot();
        for (int i = 0; i < 4; i++) stats.recordHit();
        stats.addCoins(10);
        stats.addScore(10);
        assertEquals(3, StarRating.computeStars(stats.getStars(), true));
        stats.reduceHealth(40);
        assertEquals(2, StarRating.computeStars(stats.getStars(), true));
        stats.reduceHealth(20);
        assertEquals(1, StarRating.computeStars(stats.getStars(), true));
        assertEquals(0, StarRating.computeStars(stats.getStars(), false));
    }

    @Test
    public void theLevelsCoinsPayUpgradesFirstAndTheWalletTheRest() {
        BallStats stats = level(-1, 1);
        // Only the 30 from addScore pays for things, not the 55 bonus: a 25 cost leaves 5 pending,
        // and a 20 cost then takes those 5 and returns the 15 left for the wallet.
        stats.addScore(30);
        stats.addBonus(55);
        assertEquals(0, stats.consume(25));
        assertEquals(5, stats.getPendingScore());
        // What the level's coins don't cover is left for the wallet to pay.
        assertEquals(15, stats.consume(20));
        assertEquals(0, stats.getPendingScore());
    }

    @Test
    public void upgradesCostMoreEachLevelAddUpAndEndAtTheTop() {
        // Each shot or speed upgrade raises that upgrade's next price, and getScore adds up what
        // was paid.
        CannonStats cannon = new CannonStats(7);
        int shot = cannon.getShotCost(), speed = cannon.getSpeedCost();
        cannon.upgradeShot();
        cannon.upgradeSpeed();
        assertTrue(cannon.getShotCost() > shot && cannon.getSpeedCost() > speed);
        assertEquals(shot + speed, cannon.getScore(), 0);
        // Only two unlocks are sold, at 500 and then 750, and they add 1250 to the score.
        assertEquals(500, cannon.getUpgradeCost());
        cannon.unlockUpgrade();
        assertEquals(750, cannon.getUpgradeCost());
        cannon.unlockUpgrade();
        assertFalse(cannon.hasUpgradesLeft());
        assertEquals(shot + speed + 1250, cannon.getScore(), 0);
        // A paid shield raises the next one's price; one from a pickup doesn't.
        cannon.addShield(true);
        assertEquals(150, cannon.getHitCost());
        cannon.addShield(false);
        assertEquals(200, cannon.getHitCost());
        // Shot level tops out at 100: from 99 one upgrade reaches it, and a further upgradeShot
        // changes neither the level nor the score.
        cannon.setShotLevel(99);
        cannon.upgradeShot();
        assertFalse(cannon.canUpgradeShot());
        float paid = cannon.getScore();
        cannon.upgradeShot();
        assertEquals(100, cannon.getShotLevel());
        assertEquals(paid, cannon.getScore(), 0);
    }
}
