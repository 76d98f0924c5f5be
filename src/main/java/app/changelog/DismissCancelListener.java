/*
 * Handles cancelling the change log dialog. It closes the dialog and reports completion, so
 * cancelling ends the flow the same way as pressing OK.
 */
package app.changelog;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener
{
	final CompleteCallback callback;

	DismissCancelListener(CompleteCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dlg)
	{
		dlg.dismiss();
		this.callback.onComplete();
	}
}
