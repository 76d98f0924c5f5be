/*
 * Runnable that calls the results popup's animateCoins each time it runs.
 */
package se.braravo.ballblaster.popup;

class ScreenUpdateTask implements Runnable {
    final ResultsPopup screen;

    ScreenUpdateTask(ResultsPopup screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.animateCoins();
    }
}
