/*
 * Deferred task that builds a ConsentFormHandler from the activity, the callback, and the
 * manager's consent listener and under-age flag, then shows the form.
 */
package app.galdarix;

import android.app.Activity;

class ConsentDisplayRunnable implements Runnable {
    final AdManager manager;
    final Activity activity;
    final ConsentCallback callback;

    ConsentDisplayRunnable(AdManager adManager, Activity activity, ConsentCallback consentCallback) {
        this.manager = adManager;
        this.activity = activity;
        this.callback = consentCallback;
    }

    @Override
    public void run() {
        // The manager's fields are read when the task runs, not when it is built, so changes made
        // in between take effect.
        new ConsentFormHandler(this.activity, this.callback, this.manager.consentStatusListener, this.manager.underAge).showForm();
    }
}
