package se.braravo.ballblaster.controller;

import app.engine.RandomSource;
import se.braravo.ballblaster.core.LevelSettings;
import se.braravo.ballblaster.game.CannonStats;

/**
 * Picks what a burst balloon drops: one of the upgrades the cannon can still take, as a pickup
 * type of BallController.grantPickup, or -1 for coins. The four stats weigh what the level's
 * powerUps give them; the weapon, the shield and coins weigh 1 each. The pickup put on the field
 * last is not picked again right away.
 */
class PowerUpPicker {
    private final int[] weights;

    PowerUpPicker(LevelSettings settings) {
        weights = settings.powerUps;
    }

    int pickPowerUp(BallStats stats) {
        CannonStats cannon = stats.multipliers;
        int[] typeWeights = new int[7];
        typeWeights[0] = cannon.canUpgradeShot() ? weight(0) : 0;
        typeWeights[1] = cannon.canUpgradeSpeed() ? weight(1) : 0;
        typeWeights[2] = cannon.canUpgradeCannon() ? weight(2) : 0;
        typeWeights[6] = cannon.canUpgradeShield() ? weight(3) : 0;
        // At most one of slots 3 and 5 is open: slot 3 until the first upgrade, slot 5 from the
        // first upgrade until the second.
        typeWeights[3] = cannon.hasFirstUpgrade() ? 0 : 1;
        typeWeights[5] = cannon.hasFirstUpgrade() && !cannon.hasSecondUpgrade() ? 1 : 0;
        typeWeights[4] = 1;
        int last = CannonStats.getLastPowerUp();
        if (last >= 0 && last < typeWeights.length) {
            typeWeights[last] = 0;
        }
        // Starting at 1 leaves one unit for coins: an r past every slot's weight falls out of the
        // loop to -1. With only slot 4 open, total is 2, so r 0 gives 4 and r 1 gives coins.
        int total = 1;
        for (int w : typeWeights) {
            total += w;
        }
        int r = RandomSource.getInstance().nextInt(total);
        for (int type = 0; type < typeWeights.length; type++) {
            if (r < typeWeights[type]) {
                return type;
            }
            r -= typeWeights[type];
        }
        return -1;
    }

    private int weight(int stat) {
        // A missing entry or a negative entry weighs 0, so that stat is never picked.
        return stat < weights.length ? Math.max(0, weights[stat]) : 0;
    }
}
