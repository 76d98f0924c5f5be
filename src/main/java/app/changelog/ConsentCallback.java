/*
 * Signals that the consent step has finished, so the version check can go on.
 */
package app.changelog;

public interface ConsentCallback
{
	public void onComplete();
}
