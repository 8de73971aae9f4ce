/*
 * Declares a single no-argument method, getFocus, for implementers.
 */
package frontoffice.Gui.Common;

public interface FocusInterface {

	public void getFocus();
	
}
