/*
 * Consent callback whose accepted, failed and declined handlers are all empty, so the consent
 * outcome triggers nothing; it only keeps its creating listener.
 */
package se.braravo.ballblaster.popup;

import app.galdarix.ConsentCallback;

class EmptyConsentCallback implements ConsentCallback {
    final ConsentLinkListener owner;

    EmptyConsentCallback(ConsentLinkListener owner) {
        this.owner = owner;
    }
    @Override
    public void onAccepted() { }

    @Override
    public void onFailed() { }

    @Override
    public void onDeclined() { }
}
