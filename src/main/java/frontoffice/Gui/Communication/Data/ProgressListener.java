/*
 * Callback contract through which file imports report their start, progress and end.
 */
package frontoffice.Gui.Communication.Data;

/**
 * Listener from Import Progress
 *
 */
public interface ProgressListener {

	public void progressStart(Object source,int maxCount);
	public void progressChanged(Object source,String action,int count);
	public void progressReady(Object source);
}
