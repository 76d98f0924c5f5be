package app.galdarix;

import com.google.ads.consent.ConsentStatus;

/**
 * Told the consent status whenever it is known or changes.
 */
interface ConsentStatusListener {
    /**
     * AdManager.init calls it with the stored status, or UNKNOWN when none is stored.
     */
    void onConsentStatus(ConsentStatus consentStatus);
}
