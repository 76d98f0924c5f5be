package se.braravo.ballblaster.controller;

/**
 * Scene listener passed to the HUD and the ball controller.
 */
public interface SceneLifecycle {
    /**
     * Implemented by listeners that hold the scene, handed to both the HUD and the ball
     * controller.
     */
    void stop();

    void onPopupShown();
}
