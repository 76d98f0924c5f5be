package app.galdarix;

/**
 * Builds ad requests; non-personalised until consent to personalised ads is given.
 */
class AdRequestFactory {
    /**
     * Starts true so no personalised request goes out before consent.
     */
    private boolean nonPersonalized = true;

    void setNonPersonalized(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    com.google.android.gms.ads.AdRequest buildRequest() {
        return new com.google.android.gms.ads.AdRequest(this.nonPersonalized);
    }
}
