package app.changelog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The consent notice's info button: opens the linked policy page; with no browser it does nothing.
 */
final class ConsentInfoClickListener implements View.OnClickListener
{
	final String link;
	final Activity activity;

	ConsentInfoClickListener(String link, Activity activity)
	{
		this.link = link;
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Any failure to start the view, such as no app that can open the link, is swallowed so
		// the click never crashes.
		try
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
		catch (Exception e)
		{
		}
	}
}
