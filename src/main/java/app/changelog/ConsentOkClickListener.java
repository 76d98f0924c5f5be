/*
 * Handles the consent OK button. It closes the dialog, records that consent was shown and then
 * continues the flow through the callback.
 */
package app.changelog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class ConsentOkClickListener implements View.OnClickListener
{
	final Dialog dialog;
	final SharedPreferences prefs;
	final ConsentCallback callback;

	ConsentOkClickListener(Dialog dialog, SharedPreferences prefs, ConsentCallback callback)
	{
		this.dialog = dialog;
		this.prefs = prefs;
		this.callback = callback;
	}

	@Override
	public void onClick(View v)
	{
		this.dialog.dismiss();
		// The same key that showConsent reads. Once it is set, later launches skip the consent
		// dialog.
		this.prefs.edit().putBoolean("isCookieConsentShown", true).commit();
		this.callback.onComplete();
	}
}
