package se.braravo.ballblaster.controller;

/**
 * Each toggle checks wallet plus in-level coins against the cost, but always reports handled,
 * except spread and laser when there is no cannon.
 */
class PowerUpHandler implements PowerUpToggles {

    final GameScene game;

    PowerUpHandler(GameScene scene) {
        game = scene;
    }

    @Override
    public boolean upgradeBulletSpeed(boolean paid) {
        int cost = game.gameState.multipliers.getCannonCost();
        // The check passes when coins in the wallet and the level together cover the cost; for
        // example, 30 + 20 covers a cost of 50.
        if (game.game.inventory.getCoins() + game.gameState.getPendingScore() >= cost) {
            game.engine.soundPlayer.playSound("sound_power_up");
            game.gameState.multipliers.upgradeCannon();
            // The power-up activates whenever the check passes; coins are spent only when paid
            // is true.
            if (paid) {
                // The price checked above is charged, not the next level's price.
                int spent = game.gameState.consume(cost);
                // What the level's coins do not cover is taken from the wallet.
                if (spent > 0)
                    game.game.inventory.spendCoins(spent);
            }
            // Refreshes the top layer so shown coins and power-up state match.
            game.inventoryPanel.updateLabels();
        }
        return true;
    }

    @Override
    public boolean upgradeCooling(boolean paid) {
        int cost = game.gameState.multipliers.getShieldCost();
        if (game.game.inventory.getCoins() + game.gameState.getPendingScore() >= cost) {
            game.engine.soundPlayer.playSound("sound_power_up");
            game.gameState.multipliers.upgradeShield();
            if (paid) {
                int spent = game.gameState.consume(cost);
                if (spent > 0)
                    game.game.inventory.spendCoins(spent);
            }
            game.inventoryPanel.updateLabels();
        }
        return true;
    }

    @Override
    public boolean upgradeWeapon(boolean paid) {
        // The weapon needs a cannon to show it, so false reports that nothing was handled.
        if (game.cannon == null)
            return false;

        int cost = game.gameState.multipliers.getUpgradeCost();
        if (game.game.inventory.getCoins() + game.gameState.getPendingScore() >= cost) {
            game.engine.soundPlayer.playSound("sound_power_up");
            game.gameState.multipliers.unlockUpgrade();
            // The cannon takes the sprite of its new weapon tier.
            game.cannon.updateSprite();
            if (paid) {
                int spent = game.gameState.consume(cost);
                if (spent > 0)
                    game.game.inventory.spendCoins(spent);
            }
            game.inventoryPanel.updateLabels();
        }
        return true;
    }

    @Override
    public boolean upgradePower(boolean paid) {
        int cost = game.gameState.multipliers.getShotCost();
        if (game.game.inventory.getCoins() + game.gameState.getPendingScore() >= cost) {
            game.engine.soundPlayer.playSound("sound_power_up");
            game.gameState.multipliers.upgradeShot();
            if (paid) {
                int spent = game.gameState.consume(cost);
                if (spent > 0)
                    game.game.inventory.spendCoins(spent);
            }
            game.inventoryPanel.updateLabels();
        }
        return true;
    }

    @Override
    public boolean raiseShield(boolean paid) {
        // The shield needs a cannon to raise it, so none means false.
        if (game.cannon == null)
            return false;

        int cost = game.gameState.multipliers.getHitCost();
        if (game.game.inventory.getCoins() + game.gameState.getPendingScore() >= cost) {
            game.engine.soundPlayer.playSound("sound_power_up");
            // Only a paid shield raises the next shield's price, then the cannon raises it.
            game.gameState.multipliers.addShield(!paid);
            game.cannon.activateShield();
            if (paid) {
                int spent = game.gameState.consume(cost);
                if (spent > 0)
                    game.game.inventory.spendCoins(spent);
            }
            game.inventoryPanel.updateLabels();
        }
        return true;
    }

    @Override
    public boolean upgradeGunSpeed(boolean paid) {
        int cost = game.gameState.multipliers.getSpeedCost();
        if (game.game.inventory.getCoins() + game.gameState.getPendingScore() >= cost) {
            game.engine.soundPlayer.playSound("sound_power_up");
            game.gameState.multipliers.upgradeSpeed();
            if (paid) {
                int spent = game.gameState.consume(cost);
                if (spent > 0)
                    game.game.inventory.spendCoins(spent);
            }
            game.inventoryPanel.updateLabels();
        }
        return true;
    }
}
