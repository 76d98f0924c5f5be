package app.galdarix;

/**
 * The outcome of the ad consent form.
 */
public interface ConsentCallback {
    void onAccepted();

    /**
     * The form could not be shown.
     */
    void onFailed();

    /**
     * The user chose non-personalised ads.
     */
    void onDeclined();
}
