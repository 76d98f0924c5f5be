/*
 * Holds the parsed releases in file order and decides whether the change log should open by
 * itself, judging only by the first release listed.
 */
package app.changelog;

import java.util.ArrayList;

public class ChangeLog
{
	public ArrayList<Release> releases = new ArrayList<Release>();

	public boolean shouldAutoShow(String currentVersionName)
	{
		// An empty list or a first release whose version name differs from the running one, even
		// by case, gives false.
		if (releases.size() > 0 && releases.get(0).versionName.equals(currentVersionName))
			return releases.get(0).autoShow;

		return false;
	}
}
