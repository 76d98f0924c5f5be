/*
 * Signals that the change log dialog step has finished, whether the dialog was shown or skipped.
 */
package app.changelog;

public interface CompleteCallback
{
	public void onComplete();
}
