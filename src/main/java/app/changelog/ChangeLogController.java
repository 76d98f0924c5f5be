/*
 * Links the version check to the change log dialog. show() loads the change log and opens it only
 * when the first release matches this version and allows auto-show. Otherwise it calls
 * listener.onDone at once; when the dialog is shown, onDone waits until the dialog reports
 * completion.
 */
package app.changelog;

import android.app.Activity;

public class ChangeLogController implements CompleteCallback
{
	private Activity activity;
	private ChangeLogListener listener;
	private String versionName;

	public ChangeLogController(Activity activity, ChangeLogListener listener, String versionName)
	{
		this.activity = activity;
		this.listener = listener;
		this.versionName = versionName;
	}

	@Override
	public void onComplete()
	{
		this.listener.onDone();
	}

	public void show()
	{
		ChangeLogDialog changeLogDialog = new ChangeLogDialog(this.activity, this);

		// loadChangeLog must run first, because shouldAutoShow reads the change log that it
		// stores.
		if (changeLogDialog.loadChangeLog() && changeLogDialog.shouldAutoShow(this.versionName))
		{
			changeLogDialog.showLoaded();
		}
		else
		{
			this.listener.onDone();
		}
	}
}
