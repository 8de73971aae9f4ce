/*
 * Callback for objects that react when a browser value changes.
 */
package frontoffice.Gui.FXBrowser;

public interface BrowserListener
{
	public void browserValueChanged (String value);
}
