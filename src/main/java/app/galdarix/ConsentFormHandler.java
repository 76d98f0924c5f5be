/*
 * Asks for ad consent in a dialog that can't be cancelled. Each button comes back to onClick,
 * which stores the status under PREFS and STATUS, tells the status listener and then the callback.
 * An under-age user goes straight through onClick as the negative button, with no dialog.
 */
package app.galdarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.ads.consent.ConsentStatus;

import se.braravo.ballblaster.R;

/**
 * The ad consent form: the user picks personalised or non-personalised ads, and the choice is
 * kept. A user under the age of consent gets non-personalised ads without being asked.
 */
class ConsentFormHandler implements DialogInterface.OnClickListener {
    static final String PREFS = "adConsent";
    static final String STATUS = "status";
    private Activity activity;
    private ConsentCallback callback;
    private ConsentStatusListener statusListener;
    private boolean underAge;

    ConsentFormHandler(Activity activity, ConsentCallback callback, ConsentStatusListener statusListener, boolean underAge) {
        this.activity = activity;
        this.callback = callback;
        this.statusListener = statusListener;
        this.underAge = underAge;
    }

    void showForm() {
        if (this.underAge) {
            onClick(null, DialogInterface.BUTTON_NEGATIVE);
            return;
        }
        try {
            new AlertDialog.Builder(this.activity)
                    .setTitle(R.string.ad_consent_title)
                    .setMessage(R.string.ad_consent_message)
                    .setPositiveButton(R.string.ad_consent_personalized, this)
                    .setNegativeButton(R.string.ad_consent_non_personalized, this)
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            // If the dialog can't be built or shown, nothing is stored and the status listener is
            // not told; only the callback hears of the failure.
            if (this.callback != null) {
                this.callback.onFailed();
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button but the positive one, including the under-age path with a null dialog, counts
        // as declining and stores NON_PERSONALIZED.
        boolean accepted = which == DialogInterface.BUTTON_POSITIVE;
        ConsentStatus status = accepted ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED;
        // commit stores the choice before the listener and callback run; AdManager.init reads it
        // back on the next start.
        this.activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).edit().putString(STATUS, status.name()).commit();
        this.statusListener.onConsentStatus(status);
        if (this.callback != null) {
            if (accepted) {
                this.callback.onAccepted();
            } else {
                this.callback.onDeclined();
            }
        }
    }
}
