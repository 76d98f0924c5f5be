package se.braravo.ballblaster.controller;

import level.progress.LevelInfo;
import se.braravo.ballblaster.core.LevelProgress;

/**
 * Game-over sequence: freezes the engine, settles coins, records progress and shows the result
 * HUD.
 */
class GameOverListener implements SceneLifecycle {

    final GameScene game;

    GameOverListener(GameScene scene) {
        game = scene;
    }

    @Override
    public void onPopupShown() {
        // Locking popups keeps other popups from replacing this screen.
        game.game.popups.lock();
        game.game.screens.current().show(game.tutorial, game.backListener);
    }

    @Override
    public void stop() {
        game.game.popups.lock();
        game.engine.state.paused = true;
        game.engine.state.frozen = true;
        if (game.gameState.isWon()) {
            game.engine.sounds.playSound("sound_game_over_victory");
        } else {
            game.engine.sounds.playSound("sound_game_over");
        }

        // coins is read before spending, so the HUD receives the pre-spend amount.
        int coins = game.gameState.getCoins();
        if (game.game.wallet.canAfford(coins)) {
            game.gameState.spend(coins);
        }

        game.game.flow.apply(game.level, game.gameState, game.gameState.isWon(), game.gameState.isWon());

        // Only a win marks the level complete, records its success percentage and saves it.
        if (game.gameState.isWon()) {
            game.levelInfo.complete();
            ((LevelProgress)game.levelInfo.getLevel()).recordSuccess(game.gameState.getSuccessPercentage());
            game.game.levels.unlockFrom(game.levelInfo);
        }

        game.game.statsBoard.update(game.gameState.getScore(), game.gameState.isWon());
        game.game.statsBoard.setTime(game.gameState.getElapsedTime());
        game.game.statsBoard.setProfile(game.game.profile);

        LevelInfo nextLevel = game.game.levels.getNextLevel(game.levelInfo);
        // A missing next level counts as locked.
        boolean unlocked = nextLevel != null ? !nextLevel.isLocked() : false;
        // The unlock state is read before levels.update, so it reflects the state before this
        // update.
        game.game.levels.update(game.level);

        game.hud.show(game.gameState, unlocked, coins);
        game.game.screens.current().show(game.hud, game.exitListener);
    }
}
