/*
 * Loads a change log XML asset, keeps the parsed result in a field and builds a dialog from it.
 * Callers run loadChangeLog before shouldAutoShow or showLoaded, which read that field. Every path
 * that shows nothing calls the callback instead, so the caller's flow always moves on.
 */
package app.changelog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ChangeLogDialog
{
    private ChangeLog changeLog;
    private Activity activity;
    private CompleteCallback callback;

	public ChangeLogDialog(Activity activity, CompleteCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Static, so it works only from its arguments. It fills the panel with one header per release
	 * and one inflated row per change.
	 */
	private static void showChangeLogDialog(Activity context, CompleteCallback callback, ChangeLog changeLog)
	{
		try
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Dialog dialog = new Dialog(context, StyleRes.ChangesDialogTheme);
			dialog.setContentView(LayoutRes.changelog_layout);

			// Basic dialog settings
			((TextView) dialog.findViewById(IdRes.changeLog_Title)).setText(context
					.getString(StringRes.app_name));

			LinearLayout changeLogPanel = (LinearLayout) dialog.findViewById(IdRes.changeLog_Panel);

			// At most the four newest releases are shown
			for (int i = 0; i < changeLog.releases.size() && i < 4; i++)
			{
				Release release = changeLog.releases.get(i);

				// Version title for this release
				TextView versionTV = new TextView(context);
				// The header is the version_version string, a space, the version name and the date
				// in brackets; a release named 2.1.0 dated 2020-05-01 reads "<prefix> 2.1.0
				// (2020-05-01)".
				versionTV.setText(context.getString(StringRes.version_version) + " "
						+ release.versionName + " (" + release.releaseDate + ")");
				versionTV.setPadding(0, 15, 0, 0);

				changeLogPanel.addView(versionTV);

				for (int j = 0; j < release.changes.size(); j++)
				{
					// Inflated without a parent and then added to the panel, so each change
					// becomes its own row.
					LinearLayout releaseItemLayout = (LinearLayout) inflater.inflate(LayoutRes.changelog_release_item_layout, null);
					TextView releaseItemTV = (TextView) releaseItemLayout
							.findViewById(IdRes.changeLog_releaseItem);
					releaseItemTV.setText(release.changes.get(j));

					changeLogPanel.addView(releaseItemLayout);
				}
			}

			Button okButton = (Button) dialog.findViewById(IdRes.changeLog_OkButton);
			okButton.setOnClickListener(new DismissClickListener(dialog, callback));
			dialog.setOnCancelListener(new DismissCancelListener(callback));

			dialog.show();
		}
		catch (Exception e)
		{
			// Any failure while building or showing the dialog still completes the callback, so
			// the flow does not stall without a visible dialog.
			callback.onComplete();
		}
	}

	public void showIfNeeded()
	{
		// Unlike ChangeLogController.show, this skips the auto-show check and opens any change log
		// that loads.
		if (loadChangeLog())
			showLoaded();
		else
			callback.onComplete();
	}

	public boolean shouldAutoShow(String currentVersionName)
	{
		if (changeLog != null)
			return changeLog.shouldAutoShow(currentVersionName);

		return false;
	}

	public boolean loadChangeLog()
	{
		InputStream inStream = null;

		try
		{
			// Only the language part of the locale is used, so a German locale looks for
			// changelog-de.xml whatever its region.
			String localeName = Locale.getDefault().getLanguage();

			inStream = activity.getAssets().open("changelog-" + localeName
					+ ".xml");
		}
		catch (Exception e)
		{
		}

		// A missing localized file leaves the stream null, so the plain changelog.xml is tried
		// next.
		if (inStream == null)
		{
			try
			{
				inStream = activity.getAssets().open("changelog.xml");
			}
			catch (IOException e)
			{
			}
		}

		// When both opens fail the stream is still null, the parser returns null and this method
		// reports false.
		changeLog = ChangeLogParser.parse(activity, inStream);

		return changeLog != null;
	}

	public void showLoaded()
	{
		// A null change log, for example when loading failed, completes the callback without
		// showing anything.
		if (changeLog != null)
			showChangeLogDialog(activity, callback, changeLog);
		else
			callback.onComplete();
	}
}
