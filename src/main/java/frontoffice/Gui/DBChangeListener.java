/*
 * Callback that DBInputPanel runs when its data has changed.
 */
package frontoffice.Gui;

public interface DBChangeListener {
	public void dataChanged();
}
