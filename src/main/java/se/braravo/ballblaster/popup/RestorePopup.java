/*
 * Shows one cannon's upgrade levels with either a priced restore button or an activate button,
 * wired once from the popup_restore layout. setOffer stores the cannon id. onBeforeShow then calls
 * refresh, which looks the cannon up on every show, so the id must be set before showing. Clicks
 * go to listener objects holding this popup. The buy-coins path opens the wallet with
 * popupCallback, and closing the wallet calls refresh again so the balance and button state catch
 * up.
 */
package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.popup.cached.BasePopup;
import app.popup.cached.PopupCallback;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.controller.BallStats;
import se.braravo.ballblaster.core.Cannon;
import se.braravo.ballblaster.core.GameContext;

public class RestorePopup extends BasePopup {
	
	/**
	 * Set together with cannonId by setOffer.
	 */
	BallStats offer;
	/**
	 * Stays −1 until setOffer runs; refresh resolves the cannon from this id each time.
	 */
	int cannonId = -1;
	
    // Coin store popup.
    InventoryPopup wallet;

    // References to views to update.
    private TextView purchaseButton;
    private TextView activateButton;

    private View powerContainer;
    private View cannonSpeedContainer;
    private View bulletSpeedContainer;
    private View coolingContainer;
    private View dualBarrelsContainer;
    private View rocketsContainer;
    
    private TextView powerValue;
    private TextView cannonSpeedValue;
    private TextView bulletSpeedValue;
    private TextView coolingValue;
    private TextView coinsAmount;
    
    private TextView title;
    
	// Master reference.
	GameContext game;
    
    // Button listeners.
    private View.OnClickListener purchaseClick = new CannonUpgradeListener(this);
    private View.OnClickListener activateClick = new CannonRepairListener(this);
    private View.OnClickListener closeClick = new CancelListener(this);
	private View.OnClickListener buyCoinsClick = new OpenDialogListener(this);
	
	/**
	 * Package-visible so OpenDialogListener can hand it to the wallet popup, whose dismissal calls
	 * refresh.
	 */
	PopupCallback popupCallback = new RestorePopupCallback(this);

	public RestorePopup(Activity activity, GameContext game) {
		super(activity);
		
		// Save reference.
		this.game = game;

		// Associate with proper layout.
		inflateView(R.layout.popup_restore, R.id.gameRestore_popup);
		
        // Set animations.
        setAnchorShowAnimation(R.anim.grow_in);
        setAnchorHideAnimation(R.anim.grow_out);
        
		// Initialize view references.
		ViewGroup container = getAnchor();
        // These casts expect TextViews at these ids in popup_restore; any other view type throws
        // at construction.
        purchaseButton = (TextView)container.findViewById(R.id.gameRestore_purchaseButton);
        purchaseButton.setOnClickListener(purchaseClick);
        activateButton = (TextView)container.findViewById(R.id.gameRestore_activateButton);
        activateButton.setOnClickListener(activateClick);

        // The whole buy-coins container is clickable, not only its text.
        container.findViewById(R.id.gameRestore_buyCoinsCointainer).setOnClickListener(buyCoinsClick);
        ((TextView)container.findViewById(R.id.gameResults_closeButton)).setOnClickListener(closeClick);
        
        
        powerContainer       = container.findViewById(R.id.gameRestore_powerContainer);
        cannonSpeedContainer = container.findViewById(R.id.gameRestore_cannonSpeedContainer);
        bulletSpeedContainer = container.findViewById(R.id.gameRestore_bulletSpeedContainer);
        coolingContainer     = container.findViewById(R.id.gameRestore_coolingContainer);
        dualBarrelsContainer = container.findViewById(R.id.gameRestore_dualBarrelsContainer);
        rocketsContainer     = container.findViewById(R.id.gameRestore_rocketsContainer);
        
        powerValue       = (TextView)container.findViewById(R.id.gameRestore_powerValue);
        cannonSpeedValue = (TextView)container.findViewById(R.id.gameRestore_cannonSpeedValue);
        bulletSpeedValue = (TextView)container.findViewById(R.id.gameRestore_bulletSpeedValue);
        coolingValue     = (TextView)container.findViewById(R.id.gameRestore_coolingValue);
        coinsAmount      = (TextView)container.findViewById(R.id.gameRestore_coinsAmount);
		title = (TextView)container.findViewById(R.id.gameRestore_title);
		
		// Get reference to the wallet popup.
		wallet = (InventoryPopup) game.popups.getPopup(InventoryPopup.class, true);
	}
	
	
	/**
	 * Rebuilds button and text state from the current cannon and coin balance. Because it runs
	 * before each show and after the wallet closes, it first disables both buttons rather than
	 * trusting earlier state.
	 */
	final void refresh() {
		
		// Start by disabling the button.
		purchaseButton.setEnabled(false);
		activateButton.setEnabled(false);
		
		// Set up the initial values.
		Cannon cannon = game.cannonStore.getCannon(cannonId);
		
		// A missing cannon hides both buttons and leaves the level and coin texts as they were.
		if (cannon != null) {
	
			int balance = game.inventory.getCoins();
	
	        // A live cannon needs no restore; it can at most be activated.
	        if (cannon.getAlive()) {
	    		title.setText(getActivity().getString(R.string.game_restore_title_activate));
	           
	            // Only a live cannon that is not the active one gets an enabled activate button.
	            if (game.cannonStore.getActiveCannonId() != cannonId) {
	    		// If this is not the active cannon,
	    		//  set up the "activate" button.
	    		//  in order to switch to that cannon.
	    		activateButton.setEnabled(true);
	    		purchaseButton.setVisibility(View.INVISIBLE);
	    		activateButton.setVisibility(View.VISIBLE);
	    	} else {
	    		// Otherwise, hide the button.
	    		activateButton.setVisibility(View.INVISIBLE);
	    		purchaseButton.setVisibility(View.INVISIBLE);
	    	}
	    	} else {
	    		title.setText(getActivity().getString(R.string.game_restore_title));
	    		
	    		// The cast truncates the restore value, so 149.9 becomes 149 and a balance of 149
	    		// enables the button.
	    		int value = (int) cannon.getRestoreValue();
	            // Enable the button if the balance covers the price.
	            purchaseButton.setEnabled(balance >= value);
	            // Update button text.
	            purchaseButton.setText("" + value);
	            // Show button and hide the other.
	            purchaseButton.setVisibility(View.VISIBLE);
	            activateButton.setVisibility(View.INVISIBLE);
	        }
	        
			// Each level is shown with a plus sign, so level 3 displays as "+3".
			int power        = cannon.getPowerLevel();
			int cannonSpeed  = cannon.getCannonSpeedLevel();
			int bulletSpeed  = cannon.getBulletSpeedLevel();
			int cooling      = cannon.getCoolingLevel();
			
			powerValue      .setText("+" + power);
			cannonSpeedValue.setText("+" + cannonSpeed);
			bulletSpeedValue.setText("+" + bulletSpeed);
			coolingValue    .setText("+" + cooling);
			
			// Update the coins amount.
	        coinsAmount.setText("" + balance);
		} else {
			// No cannon, hide both buttons.
			activateButton.setVisibility(View.INVISIBLE);
	    	purchaseButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Must be called before showing, since the next show reads cannonId.
	 */
	public void setOffer(BallStats offer, int cannonId) {
		this.offer = offer;
		this.cannonId = cannonId;
	}
	
	

	
	@Override
	protected void onPopupShown() {
		// Do nothing.
	}
	
	@Override
	protected void onBeforeShow() {
		// Refreshing here means every show reflects the latest balance and cannon state.
		refresh();
	}


	@Override
	protected void onShowStart() {
		
	}


	@Override
	protected void onDismissStart() {
		
	}
}
