package se.braravo.ballblaster.popup;

import android.app.Activity;

import app.popup.cached.BasePopup;
import app.popup.cached.PopupRegistry;
import se.braravo.ballblaster.core.GameContext;

/**
 * The game's popup registry: makes the shared popups the first time they are asked for, so the
 * context they get is complete by then.
 */
public class PopupFactory extends PopupRegistry {
    private final Activity activity;
    private final GameContext game;

    public PopupFactory(Activity activity, GameContext game) {
        this.activity = activity;
        this.game = game;
    }

    /**
     * Returns null for a popup class that is not shared.
     */
    @Override
    protected BasePopup createPopup(Class<? extends BasePopup> c) {
        if (c == SettingsPopup.class)
            return new SettingsPopup(activity, game);
        else if (c == InventoryPopup.class)
            return new InventoryPopup(activity, game);
        return null;
    }
}
