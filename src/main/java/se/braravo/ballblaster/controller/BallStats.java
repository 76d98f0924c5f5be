/*
 * Keeps one level's scoreboard. BallController feeds it shots, hits, destructions, spawned and
 * collected coin values and health loss, and reads back whether the level is finished.
 * checkGoalsMet compares the counters with LevelGoal and finishes the level as won, while
 * BallController calls finish(false) once health reaches zero. finish fixes finalScore from the
 * bonus and score at that moment. getStars, getHitRatio and the level texts derive their values
 * from the counters on demand.
 */
package se.braravo.ballblaster.controller;

import se.braravo.ballblaster.core.LevelGoal;
import se.braravo.ballblaster.core.LevelSettings;
import se.braravo.ballblaster.game.CannonStats;

public class BallStats {
    private int finalScore;
    private boolean won;
    private int destroyed;
    private boolean finished;
    private int coinsCollected = 0;
    public LevelGoal goals;
    private int score = 0;
    private int bonusPoints;
    private int[] destroyedByType;
    private float goalProgress;
    /**
     * The part of score already taken by consume, which caps it at score.
     */
    private int consumed = 0;
    public CannonStats multipliers;
    /**
     * Public, and advanced by BallController.update while the level runs. Here only getTimeLeft
     * reads it.
     */
    public double elapsedTime = 0;

    private int shotCount = 0;
    
    private int hitCount = 0;
    private float health = 1.0f;
    /**
     * Set from LevelSettings.maxLife. getStars returns 0 when it is not positive.
     */
    private float maxHealth;

    public BallStats(LevelGoal g, LevelSettings s, int shields) {
        this.goals = g;
        // One counter per goal color, so colors beyond the goal's array are counted only in
        // destroyed.
        this.destroyedByType = new int[goals.destroyBallColors.length];
        this.goalProgress = 0.0f;
        this.multipliers = new CannonStats(shields);
        this.maxHealth = s.maxLife;
        this.health = maxHealth;
    }
    /**
     * For example, with score 10 and consumed 8, consume(5) sets consumed to 10 and returns the 3
     * that could not be covered. Within the score it returns 0.
     */
    public int consume(int count) {
        consumed += count;

        if (consumed > score) {
            int value = consumed - score;
            consumed = score;
            return value;
        }
        return 0;
    }

    public void recordShot() {
        shotCount++;
    }

    public void finish(boolean isWin) {
        finished = true;
        won = isWin;
        // Recomputed on every call, so a later finish overwrites the result and the final score.
        finalScore = bonusPoints + ScoreMultiplier.multiplyByTen(score);
    }
    public void reduceHealth(float factor) {
        health -= factor;
        if (health <= 0) {
            health = 0;
        }
    }

    public void recordHit() {
        hitCount++;
    }

    public void addBonus(int amount) {
        bonusPoints += amount;
    }

    public void recordDestroyed(int colorIndex) {
        destroyed++;
        if (colorIndex >= 0 && colorIndex < destroyedByType.length) {
            destroyedByType[colorIndex]++;
        }
    }

    /**
     * Only goals above 0 count. goalProgress is the capped progress across them, e.g. 15 of 20 coins
     * plus 5 of 10 balls gives 20/30. With no active goals ok stays true, so the first call wins
     * the level.
     */
    public boolean checkGoalsMet() {
        if (finished == false) {
            int targetTotal = 0;
            int currentTotal = 0;
            boolean ok = true;

            // The coin goal is measured against score, the collected coin value, not
            // coinsCollected.
            if (goals.coinsToCollect > 0) {
                targetTotal += goals.coinsToCollect;
                currentTotal += Math.min(score, goals.coinsToCollect);
                if (score < goals.coinsToCollect) {
                    ok = false;
                }
            }

            if (goals.ballsToDestroy > 0) {
                targetTotal += goals.ballsToDestroy;
                currentTotal += Math.min(destroyed, goals.ballsToDestroy);
                if (destroyed < goals.ballsToDestroy) {
                    ok = false;
                }
            }

            int matchCount = Math.min(goals.destroyBallColors.length, destroyedByType.length);
            for (int i = 0; i < matchCount; i++) {
                if (goals.destroyBallColors[i] > 0) {
                    targetTotal += goals.destroyBallColors[i];
                    currentTotal += Math.min(destroyedByType[i], goals.destroyBallColors[i]);
                    if (destroyedByType[i] < goals.destroyBallColors[i]) {
                        ok = false;
                    }
                }
            }

            // goalProgress keeps its last value when no goal is active, and stops changing once
            // the level is finished.
            if (targetTotal > 0) {
                goalProgress = currentTotal / (float)targetTotal;
            }

            if (ok) {
                finish(true);
            }
        }
        return finished;
    }

    public String getCannonLevelText() {
        if (multipliers.getCannonLevel() > 0) {
            return "+" + multipliers.getCannonLevel();
        }
        return "";
    }

    public void addScore(int amount) {
        score += amount;
    }

    public float getHealthRatio() {
        return health / maxHealth;
    }

    public void addCoins(int amount) {
        coinsCollected += amount;
    }

    public String getSpeedLevelText() {
        if (multipliers.getSpeedLevel() > 0) {
            return "+" + multipliers.getSpeedLevel();
        }
        return "";
    }

    public String getShieldLevelText() {
        if (multipliers.getShieldLevel() > 0) {
            return "+" + multipliers.getShieldLevel();
        }
        return "";
    }

    public double getTimeLeft() {
        // A negative deadline means the level is untimed, and elapsed time is returned counting
        // up. With deadline 60 and 45 s played, it returns 15, and never less than 0.
        if (goals.deadline >= 0) {
            return Math.max(0, goals.deadline - elapsedTime);
        }
        return elapsedTime;
    }
    public int getFinalScore() {
        return finalScore;
    }

    public float getGoalProgress() {
        return goalProgress;
    }

    public float getStars() {
        // Needs at least one shot to avoid dividing by zero; 0.9 and 0.7 are the only non-zero
        // results.
        if (maxHealth <= 0.0f || shotCount <= 0) {
            return 0f;
        }

        float hpRatio = health / maxHealth;
        float hitRate = hitCount / (float)shotCount;
        // score is the collected coin value and coinsCollected the value BallController spawned as
        // coins, so coinRate is the share picked up. With nothing spawned it is 0, which fails
        // both thresholds.
        float coinRate = coinsCollected > 0 ? score / (float)coinsCollected : 0.0f;

        // For example, full health, 4 hits in 10 shots and 95% of coins give 0.9. Dropping the hit
        // rate to 0.25 gives 0.7.
        if (hpRatio > 0.85f && hitRate > 0.3f && coinRate > 0.9f) {
            return 0.9f;
        }
        if (hpRatio > 0.5f && hitRate > 0.2f && coinRate > 0.6f) {
            return 0.7f;
        }
        return 0.0f;
    }

    public float getHealth() {
        return health;
    }

    public int getScore() {
        return score;
    }

    public String getShotLevelText() {
        if (multipliers.getShotLevel() > 0) {
            return "+" + multipliers.getShotLevel();
        }
        return "";
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public float getHitRatio() {
        if (shotCount > 0) {
            return hitCount / (float)shotCount;
        }
        return 0.0f;
    }

    public int getPendingScore() {
        // What addScore has added and consume has not yet taken.
        return score - consumed;
    }

    public boolean isAlive() {
        return health > 0;
    }

    public boolean isWon() {
        return won;
    }

    public boolean isFinished() {
        return finished;
    }
}
