/*
 * Popup that mirrors three game settings in checkboxes and offers links that reset the cannon
 * store and reopen ad consent. The constructor inflates the layout and wires each view to a
 * listener in this package. onBeforeShow reloads the checkbox states and the consent link from the
 * game context on every show. The listeners change only in-memory settings, and onDismissStart
 * writes them out through save.
 */
package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.galdarix.AdManager;
import app.popup.cached.BasePopup;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;

/**
 * Shows and allow changing game settings.
 */

public class SettingsPopup extends BasePopup {

    private CheckBox soundsBox, musicBox, shootZoneBox;
    private TextView consentLink;

    GameContext game;

    public SettingsPopup(Activity activity, GameContext game) {
        super(activity);
        this.game = game;

        inflateView(R.layout.popup_settings, R.id.gameSettings_popup);
        setAnchorShowAnimation(R.anim.grow_in);
        setAnchorHideAnimation(R.anim.grow_out);

        soundsBox = getView().findViewById(R.id.gameSettings_playSounds);
        soundsBox.setOnClickListener(playSoundsListener);

        musicBox = getView().findViewById(R.id.gameSettings_playMusic);
        musicBox.setOnClickListener(playMusicListener);

        shootZoneBox = getView().findViewById(R.id.gameSettings_shootZoneEnabled);
        shootZoneBox.setOnClickListener(shootZoneListener);

        consentLink = getView().findViewById(R.id.gameSettings_euAdConsentLink);
        consentLink.setOnClickListener(consentListener);

        // This is only the initial visibility; onBeforeShow works it out again on every show.
        if(!AdManager.getInstance().isAdsAllowed()) {
            consentLink.setVisibility(View.GONE);
        }

        TextView clear = getView().findViewById(R.id.gameSettings_clearCannons);
        clear.setOnClickListener(clearCannonsListener);
    }

    /**
     * These fields are initialized before the constructor body runs even though they are declared
     * after it, so the setOnClickListener calls above never receive null.
     */
    private View.OnClickListener clearCannonsListener = new ClearCannonsListener(this);

    private View.OnClickListener playSoundsListener = new PlaySoundsListener(this);

    private View.OnClickListener playMusicListener = new PlayMusicListener(this);

    private View.OnClickListener shootZoneListener = new ShootZoneListener(this);

    private View.OnClickListener consentListener = new ConsentLinkListener(this);

    @Override
    protected void onPopupShown() {
    }

    @Override
    protected void onBeforeShow() {
        soundsBox.setChecked(game.settings.getPlaySounds());
        musicBox.setChecked(game.settings.getPlayMusic());
        shootZoneBox.setChecked(game.settings.getShootZoneEnabled());

        // The link is hidden when the player bought ad-free or ads are not allowed; for example,
        // an ad-free purchase hides it even while ads are allowed.
        consentLink.setVisibility(game.inventory.getHasPurchasedAdFree() || !AdManager.getInstance().isAdsAllowed() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onShowStart() {
    }

    @Override
    protected void onDismissStart() {
        game.settings.save(getActivity());
    }
}
