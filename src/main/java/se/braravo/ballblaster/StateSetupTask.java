/*
 * Builds the game's screens on the background thread started by ThreadStartCallback, then hands
 * control to resource loading. It creates the three splash overlays and the level, menu and map
 * states, applies the sound setting, swaps in ResourceLoadState and posts AdLoadTask to the UI
 * thread.
 */
package se.braravo.ballblaster;

import se.braravo.ballblaster.controller.GameScene;
import se.braravo.ballblaster.levels.LevelsScreen;
import se.braravo.ballblaster.mainmenu.MainMenuScreen;
import se.braravo.ballblaster.i.EmptySplashScreen;
import se.braravo.ballblaster.i.LeavingSplashScreen;
import se.braravo.ballblaster.i.LoadingSplashScreen;

class StateSetupTask implements Runnable {
    final ThreadStartCallback owner;

    StateSetupTask(ThreadStartCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.loadingSplash = new LoadingSplashScreen(owner.owner.activity);
        owner.owner.leavingSplash = new LeavingSplashScreen(owner.owner.activity);
        owner.owner.emptySplash = new EmptySplashScreen(owner.owner.activity);
        // Screens are created before ResourceLoadState is swapped in. When loading finishes,
        // onStateLoaded swaps to menuState, so that state must already exist.
        owner.owner.levelState = (GameScene) owner.owner.createState(GameScene.class);
        owner.owner.menuState = (MainMenuScreen) owner.owner.createState(MainMenuScreen.class);
        owner.owner.mapState = (LevelsScreen) owner.owner.createState(LevelsScreen.class);
        // Sound playback follows the saved setting before any state runs.
        owner.owner.game.config.soundPlayer.setPlayEnabled(owner.owner.game.settings.getPlaySounds());


        ResourceLoadState state = (ResourceLoadState) owner.owner.createState(ResourceLoadState.class);
        owner.owner.swapState(state);

        // The ad slot is created on the UI thread and stored in the controller's popup field.
        owner.owner.activity.runOnUiThread(new AdLoadTask(this));
    }
}
