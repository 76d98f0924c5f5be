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
    public boolean enableRapidFire(boolean enabled) {
        int cost = game.gameState.powerUps.getRapidFireCost();
        // The check passes when coins in the wallet and the level together cover the cost; for
        // example, 30 + 20 covers a cost of 50.
        if (game.game.wallet.getCoins() + game.gameState.getCoins() >= cost) {
            game.engine.sounds.playSound("sound_power_up");
            game.gameState.powerUps.activateRapidFire();
            // The power-up activates whenever the check passes; coins are spent only when enabled
            // is true.
            if (enabled) {
                int spent = game.gameState.spend(game.gameState.powerUps.getRapidFireCost());
                // Whatever spend returns as spent is added back to the wallet, only when it is
                // above zero.
                if (spent > 0)
                    game.game.wallet.add(spent);
            }
            // Refreshes the top layer so shown coins and power-up state match.
            game.topLayer.refresh();
        }
        return true;
    }

    @Override
    public boolean enableShield(boolean enabled) {
        int cost = game.gameState.powerUps.getShieldCost();
        if (game.game.wallet.getCoins() + game.gameState.getCoins() >= cost) {
            game.engine.sounds.playSound("sound_power_up");
            game.gameState.powerUps.activateShield();
            if (enabled) {
                int spent = game.gameState.spend(game.gameState.powerUps.getShieldCost());
                if (spent > 0)
                    game.game.wallet.add(spent);
            }
            game.topLayer.refresh();
        }
        return true;
    }

    @Override
    public boolean enableSpread(boolean enabled) {
        // Spread needs a cannon to reload, so false reports that nothing was handled.
        if (game.cannon == null)
            return false;

        int cost = game.gameState.powerUps.getSpreadCost();
        if (game.game.wallet.getCoins() + game.gameState.getCoins() >= cost) {
            game.engine.sounds.playSound("sound_power_up");
            game.gameState.powerUps.activateSpread();
            // Reloading applies spread to the cannon's current ammunition.
            game.cannon.reload();
            if (enabled) {
                int spent = game.gameState.spend(game.gameState.powerUps.getSpreadCost());
                if (spent > 0)
                    game.game.wallet.add(spent);
            }
            game.topLayer.refresh();
        }
        return true;
    }

    @Override
    public boolean enableMagnet(boolean enabled) {
        int cost = game.gameState.powerUps.getMagnetCost();
        if (game.game.wallet.getCoins() + game.gameState.getCoins() >= cost) {
            game.engine.sounds.playSound("sound_power_up");
            game.gameState.powerUps.activateMagnet();
            if (enabled) {
                int spent = game.gameState.spend(game.gameState.powerUps.getMagnetCost());
                if (spent > 0)
                    game.game.wallet.add(spent);
            }
            game.topLayer.refresh();
        }
        return true;
    }

    @Override
    public boolean enableLaser(boolean enabled) {
        // The laser needs a cannon to update, so none means false.
        if (game.cannon == null)
            return false;

        int cost = game.gameState.powerUps.getLaserCost();
        if (game.game.wallet.getCoins() + game.gameState.getCoins() >= cost) {
            game.engine.sounds.playSound("sound_power_up");
            // The laser flag is stored as the inverse of enabled, then the cannon is told to
            // update.
            game.gameState.powerUps.setLaserEnabled(!enabled);
            game.cannon.updateLaser();
            if (enabled) {
                int spent = game.gameState.spend(game.gameState.powerUps.getLaserCost());
                if (spent > 0)
                    game.game.wallet.add(spent);
            }
            game.topLayer.refresh();
        }
        return true;
    }

    @Override
    public boolean enableBomb(boolean enabled) {
        int cost = game.gameState.powerUps.getBombCost();
        if (game.game.wallet.getCoins() + game.gameState.getCoins() >= cost) {
            game.engine.sounds.playSound("sound_power_up");
            game.gameState.powerUps.activateBomb();
            if (enabled) {
                int spent = game.gameState.spend(game.gameState.powerUps.getBombCost());
                if (spent > 0)
                    game.game.wallet.add(spent);
            }
            game.topLayer.refresh();
        }
        return true;
    }
}
