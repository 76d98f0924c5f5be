/*
 * Runnable that calls the results popup's animateStage each time it runs.
 */
package se.braravo.ballblaster.popup;

class ScreenRedrawTask implements Runnable {
    final ResultsPopup screen;

    ScreenRedrawTask(ResultsPopup screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.animateStage();
    }
}
