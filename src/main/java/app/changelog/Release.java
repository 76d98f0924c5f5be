/*
 * The data of one release read from the XML: version, date, auto-show setting and change texts in
 * file order.
 */
package app.changelog;

import java.util.ArrayList;

public class Release
{
	public String versionName;
	public int versionCode;
	public String releaseDate;
	/**
	 * The parser always passes a value in through the constructor, so this default is overwritten.
	 */
	public boolean autoShow = false;
	public ArrayList<String> changes = new ArrayList<String>();

	public Release(String versionName, int versionCode, String releaseDate, boolean autoShow)
	{
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.releaseDate = releaseDate;
		this.autoShow = autoShow;
	}
}
