/*
 * Forwards focus loss of the GMT offset field to ChannelImportPanel.jTFGMT_focusLost, which
 * reloads the date range.
 */
package frontoffice.Gui.Communication;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ChannelImportPanel_jTFGMT_focusAdapter extends FocusAdapter
{
	private ChannelImportPanel adaptee;

	ChannelImportPanel_jTFGMT_focusAdapter(ChannelImportPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		adaptee.jTFGMT_focusLost(e);
	}
}
