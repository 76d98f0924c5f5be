package se.braravo.ballblaster.popup;

import android.view.View;

import app.engine.RandomSource;
import se.braravo.ballblaster.R;

/**
 * Starts a slot spin. The stake is 1, 10 or 100 coins, depending on which lever view was clicked.
 */
class SpinLeverListener implements View.OnClickListener {
    final ResultsPopup screen;


    SpinLeverListener(ResultsPopup screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Hide the exit button.
        screen.exitButton.setVisibility(View.INVISIBLE);
        // The navigation buttons stay hidden until the spin result brings them back.
        screen.replayButton.setVisibility(View.INVISIBLE);
        screen.nextButton.setVisibility(View.INVISIBLE);

        // Reset coin queue.
        screen.coinsToCount = 0;

        // Toggle graphical flags.
        screen.updateLeverState(true);

        // Unknown views fall back to the smallest stake of 1.
        int amount = 1;

        if (v == screen.lever2) {
            amount = 10;
        } else if (v == screen.lever3) {
            amount = 100;
        }

        // Update local coin count.
        screen.collectedCoins -= amount;

        // Update core coin count.
        screen.game.inventory.spendCoins(amount);

        // Spin the lever!
        screen.game.config.soundPlayer.playSound("sound_lever");

        // Start "slot machine" effect.
        screen.slotMachine.spin(screen.slotListener, RandomSource.getInstance().getRandom(), amount);
        screen.slotMachineTitle.setText(screen.getActivity().getString(R.string.game_results_spinning));

        // Update score.
        screen.coinsView.setText("" + screen.collectedCoins);
    }
}
