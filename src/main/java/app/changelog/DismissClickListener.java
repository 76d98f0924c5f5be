/*
 * Handles the change log OK button. It closes the dialog, then calls the callback, which in
 * ChangeLogController leads to listener.onDone.
 */
package app.changelog;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	final Dialog dialog;
	final CompleteCallback callback;

	DismissClickListener(Dialog dialog, CompleteCallback callback)
	{
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v)
	{
		this.dialog.dismiss();
		this.callback.onComplete();
	}
}
