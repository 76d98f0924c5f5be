/*
 * Ends a level. stop pauses the game, plays the victory or loss sound, banks the level's pending
 * coins into the inventory and updates the cannon store. On a win it also completes the level,
 * records its stars and calls unlockFrom with it. It then records the score and hit-ratio stats
 * and saves them, reads whether the next level is unlocked, saves level progress, and shows the
 * results popup with the exit listener. onPopupShown instead pauses and shows the inventory popup
 * with the back listener.
 */
package se.braravo.ballblaster.controller;

import level.progress.LevelInfo;
import se.braravo.ballblaster.core.LevelProgress;

class GameOverListener implements SceneLifecycle {

    final GameScene game;

    GameOverListener(GameScene scene) {
        game = scene;
    }

    @Override
    public void onPopupShown() {
        // The level pauses while this popup is open; closing it resumes the level.
        game.game.config.pause();
        game.game.baseScreen.getInputController().show(game.inventoryPopup, game.backListener);
    }

    @Override
    public void stop() {
        game.game.config.pause();
        if (game.gameState.isWon()) {
            game.engine.soundPlayer.playSound("sound_game_over_victory");
        } else {
            game.engine.soundPlayer.playSound("sound_game_over");
        }

        // coins is read before banking, so the results receive the banked amount.
        int coins = game.gameState.getPendingScore();
        // Coins leave the level state only when addCoins reports success, so a failed add leaves
        // them pending.
        if (game.game.inventory.addCoins(coins)) {
            game.gameState.consume(coins);
        }

        // Passes isWon for both flags, so a lost level saves the cannon with (false, false), as
        // the pause menu's exit does.
        game.game.cannonStore.updateFromGame(game.activity, game.gameState, game.gameState.isWon(), game.gameState.isWon());

        if (game.gameState.isWon()) {
            game.levelInfo.complete();
            ((LevelProgress)game.levelInfo.getLevel()).recordSuccess(game.gameState.getStars());
            game.game.levelStore.unlockFrom(game.levelInfo);
        }

        game.game.stats.recordLevelResult(game.gameState.getScore(), game.gameState.isWon());
        game.game.stats.recordShotAccuracy(game.gameState.getHitRatio());
        game.game.stats.save(game.game.activity);

        LevelInfo nextLevel = game.game.levelStore.getNextLevel(game.levelInfo);
        boolean unlocked = nextLevel != null ? !nextLevel.isLocked() : false;
        // The unlock state is read before the progress is saved.
        game.game.levelStore.saveProgress(game.activity);

        game.resultsPopup.bindResults(game.gameState, unlocked, coins);
        game.game.baseScreen.getInputController().show(game.resultsPopup, game.exitListener);
    }
}
