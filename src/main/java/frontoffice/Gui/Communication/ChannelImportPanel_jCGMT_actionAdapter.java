/*
 * Forwards action events from the GMT checkbox to ChannelImportPanel.jCGMT_actionPerformed, which
 * shows or hides the offset inputs.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelImportPanel_jCGMT_actionAdapter implements ActionListener
{
	private ChannelImportPanel adaptee;

	ChannelImportPanel_jCGMT_actionAdapter(ChannelImportPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		adaptee.jCGMT_actionPerformed(e);
	}
}
