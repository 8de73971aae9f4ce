/*
 * Receives panelHasChanged true when PanelControl finds an edit, and false after save.
 */
package frontoffice.Gui.Common;

public interface PanelControlListener
{
	public void panelHasChanged(boolean changed);
}
