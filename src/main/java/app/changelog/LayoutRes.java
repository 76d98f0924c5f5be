/*
 * Layout IDs for the change log dialog, each change row and the consent dialog.
 */
package app.changelog;

public final class LayoutRes
{
	public static final int changelog_layout = 0x7F0B001F;
	public static final int changelog_release_item_layout = 0x7F0B0020;
	public static final int consent_layout = 0x7F0B0021;
}
