package app.changelog;

import android.app.Activity;

/**
 * Runs after consent and shows the changelog only when the version name went up since the last
 * stored run.
 */
final class VersionCheckCallback implements ConsentCallback
{
	final String versionName;
	final String versionformerversionName;
	final Activity activity;
	final ChangeLogListener listener;

	VersionCheckCallback(String versionName, String versionformerversionName, Activity activity, ChangeLogListener listener)
	{
		this.versionName = versionName;
		this.versionformerversionName = versionformerversionName;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onComplete()
	{
		// Compares names, not codes, so a code-only bump shows no changelog.
		if (ChangeLogLauncher.isUpdated(this.versionName, this.versionformerversionName))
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
