/*
 * Click handler that asks the shared AdManager instance to show the consent flow for the settings
 * popup's activity, with a callback that ignores every outcome.
 */
package se.braravo.ballblaster.popup;

import android.view.View;

import app.galdarix.AdManager;

class ConsentLinkListener implements View.OnClickListener {
    final SettingsPopup settings;

    ConsentLinkListener(SettingsPopup settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance().showConsentThen(settings.getActivity(), new EmptyConsentCallback(this));
    }
}
