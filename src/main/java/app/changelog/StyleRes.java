/*
 * Theme IDs for the change log dialog and the consent dialog.
 */
package app.changelog;

public final class StyleRes
{
	public static final int ChangesDialogTheme = 0x7F0F00A1;
	public static final int ConsentDialogTheme = 0x7F0F00A2;
}
