/*
 * Handles dismissal of the consent dialog by back or outside touch. It treats dismissal like
 * acceptance: it records the flag so that the dialog is not shown again, then continues the flow.
 */
package app.changelog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ConsentCancelListener implements DialogInterface.OnCancelListener
{
	final SharedPreferences prefs;
	final ConsentCallback callback;

	ConsentCancelListener(SharedPreferences prefs, ConsentCallback callback)
	{
		this.prefs = prefs;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dlg)
	{
		dlg.dismiss();
		// commit() writes synchronously, so the flag is stored before the flow goes on.
		this.prefs.edit().putBoolean("isCookieConsentShown", true).commit();
		this.callback.onComplete();
	}
}
