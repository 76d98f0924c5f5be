/*
 * View IDs that ChangeLogDialog and ChangeLogLauncher use to find the title, panel, buttons and
 * change rows in the inflated change log and consent layouts.
 */
package app.changelog;

public final class IdRes
{
	public static final int changeLog_Buttons = 0x7F080037;
	public static final int changeLog_OkButton = 0x7F080038;
	public static final int changeLog_Panel = 0x7F080039;
	public static final int changeLog_Title = 0x7F08003A;
	public static final int changeLog_Version = 0x7F08003B;
	public static final int changeLog_releaseItem = 0x7F08003C;
	public static final int consent_InfoButton = 0x7F080042;
	public static final int consent_Message = 0x7F080043;
	public static final int consent_OkButton = 0x7F080044;
	public static final int consent_Title = 0x7F080045;
}
