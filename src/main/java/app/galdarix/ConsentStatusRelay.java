/*
 * Applies a consent answer to the AdManager. Only PERSONALIZED enables personalized requests; any
 * other status marks them non-personalized. It then records whether consent is known, and
 * reinitializes and refreshes ads, in that order.
 */
package app.galdarix;

import com.google.ads.consent.ConsentStatus;

class ConsentStatusRelay implements ConsentStatusListener {
    final AdManager manager;

    ConsentStatusRelay(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void onConsentStatus(ConsentStatus consentStatus) {
        if (consentStatus == ConsentStatus.PERSONALIZED) {
            this.manager.requestFactory.setNonPersonalized(false);
        } else {
            this.manager.requestFactory.setNonPersonalized(true);
        }
        // UNKNOWN is the only status that leaves consentKnown false; NON_PERSONALIZED still counts
        // as known.
        this.manager.consentKnown = consentStatus != ConsentStatus.UNKNOWN;
        this.manager.initializeAds();
        this.manager.refreshAdRequests();
    }
}
