/*
 * Runs after the consent step. It opens the change log flow only when the installed version name
 * is newer than the stored one; otherwise it ends with listener.onDone.
 */
package app.changelog;

import android.app.Activity;

final class VersionCheckCallback implements ConsentCallback
{
	final String versionName;
	final String formerVersionName;
	final Activity activity;
	final ChangeLogListener listener;

	VersionCheckCallback(String versionName, String formerVersionName, Activity activity, ChangeLogListener listener)
	{
		this.versionName = versionName;
		this.formerVersionName = formerVersionName;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onComplete()
	{
		// On a first run both names are the same, so this is false and no change log is shown.
		if (ChangeLogLauncher.isUpdated(this.versionName, this.formerVersionName))
		{
			ChangeLogController controller = new ChangeLogController(this.activity, this.listener,
					this.versionName);
			controller.show();
		}
		else
		{
			listener.onDone();
		}
	}
}
