/*
 * String resource IDs. app_name is the change log title, version_version prefixes each release
 * header, and consent_link_link goes to the consent info button.
 */
package app.changelog;

public final class StringRes
{
	public static final int app_name = 0x7F0E0027;
	public static final int consent_link_link = 0x7F0E003A;
	public static final int consent_link_text = 0x7F0E003B;
	public static final int consent_message = 0x7F0E003C;
	public static final int consent_ok_button = 0x7F0E003D;
	public static final int consent_title = 0x7F0E003E;
	public static final int version_changeLogOk = 0x7F0E00F1;
	public static final int version_recentChanges = 0x7F0E00F2;
	public static final int version_version = 0x7F0E00F3;
}
