/*
 * Callbacks from ChangeLogLauncher: onDone ends the flow, and onUpgradeStep fires once for each
 * version code crossed.
 */
package app.changelog;

public interface ChangeLogListener
{
	public void onDone();
	public void onUpgradeStep(int oldVersionCode, int newVersionCode);
}
