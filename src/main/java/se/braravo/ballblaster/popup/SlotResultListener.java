package se.braravo.ballblaster.popup;

import android.view.View;

import app.engine.RandomSource;
import se.braravo.android.utils.views.SlotMachine;
import se.braravo.ballblaster.R;

/**
 * Handles the spin outcome: pays out the winnings or shows a loss message and restores the
 * navigation buttons.
 */
class SlotResultListener implements SlotMachine.SpinListener {
    final ResultsPopup screen;


    SlotResultListener(ResultsPopup screen) {
        this.screen = screen;
    }

    @Override
    public void onReelStopped() {
        screen.game.config.soundPlayer.playSound("sound_switch_flick");
    }

    /**
     * Called when the spinning finishes.
     *
     * @param coins      the number of coins won
     * @param multiplier the win multiplier
     * @param results    the reel results
     */
    @Override
    public void onSpinFinished(float coins, float multiplier, int[] results) {
        // The winnings are truncated to an int; a fractional win below 1 counts as a loss.
        screen.coinsToCount = (int) coins;

        if (screen.coinsToCount > 0) {
            // Transfer coins instantly.
            screen.game.inventory.addCoins(screen.coinsToCount);

            // Play victory sound.
            try {
                // Multipliers up to 5 play the smaller win sound.
                if (multiplier <= 5) {
                    screen.game.config.soundPlayer.playSound("sound_smallwin");
                } else {
                    screen.game.config.soundPlayer.playSound("sound_slotwin");
                }

                // A multiplier of at most 1 means the stake was only returned.
                if (multiplier <= 1) {
                    screen.slotMachineTitle.setText(screen.getActivity().getString(R.string.game_results_moneyback));
                } else {
                    // The multiplier is truncated for display, so 2.5 shows as 2.
                    String message = String.format(screen.getActivity().getString(R.string.game_results_multiplier), (int) multiplier);
                    screen.slotMachineTitle.setText(message);
                }
            } catch (Exception e) {
                // No need to do anything.
            }

            // We're waiting for the reward to end.
            screen.pendingExit = true;
            // Locks the lever and holds the exit until the coin count-up finishes.
            screen.updateLeverState(true);

            // Schedule an update.
            screen.coinTick = 9;
            // Starts the coin count-up on a 10-unit delay, with the tick counter set just below
            // it.
            screen.scheduleCoins(10);
        } else {
            // Well, no prize.
            screen.slotMachineTitle.setText(screen.lossMessages[RandomSource.getInstance().nextInt(screen.lossMessages.length)]);

            // We've lost!
            screen.updateLeverState(false);

            // Show the exit button.
            screen.exitButton.setVisibility(View.VISIBLE);
            screen.replayButton.setVisibility(View.VISIBLE);
            // The next button comes back only if another stage is available.
            if (screen.hasNext) {
                screen.nextButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
