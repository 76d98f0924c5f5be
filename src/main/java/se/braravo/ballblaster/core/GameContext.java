/*
 * Bundles the activity and the game's shared services into one object that is handed to other
 * components. Every field is final and set once in the constructor; popups is the only one built
 * here rather than passed in.
 */
package se.braravo.ballblaster.core;

import android.app.Activity;

import app.engine.Binding;
import level.progress.LevelManager;
import app.popup.cached.PopupRegistry;
import lib.game.engine.billing.BillingHelper;
import se.braravo.ballblaster.inventory.GameInventory;
import se.braravo.ballblaster.popup.PopupFactory;

public class GameContext extends Binding {
	public final Activity activity;
	public final GameInventory inventory;
	public final Settings settings;
    public final PlayerStats stats;
    public final BillingHelper eventBus;
	public final LevelManager levelStore;
    public final PopupRegistry popups;
    public final CannonStore cannonStore;

	public GameContext(Activity activity,
			GameInventory inventory,
			Settings settings,
			PlayerStats stats,
			BillingHelper eventBus,
			LevelManager levelStore,
            CannonStore cannonStore) {
		this.activity = activity;
		this.inventory = inventory;
		this.settings = settings;
		this.stats = stats;
		this.eventBus = eventBus;
		this.levelStore = levelStore;
        // PopupFactory receives this while cannonStore is still null, because that field is
        // assigned on the following line.
        this.popups = new PopupFactory(activity, this);
        this.cannonStore = cannonStore;
	}
}
