/*
 * Forwards a string from its caller to the given Browser's changeJSValue.
 */
package frontoffice.Gui.FXBrowser;

public class BrowserGate
{
	Browser browser = null;
	
	public BrowserGate (Browser browser)
	{
		this.browser = browser;
	}
	
	public void setVariable (String value)
	{
		browser.changeJSValue (value);
	}
}
