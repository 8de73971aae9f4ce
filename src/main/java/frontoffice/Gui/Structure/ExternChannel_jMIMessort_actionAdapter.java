/*
 * Forwards the tree popup item's action to ExternChannelDialog.jMIMessort_actionPerformed, which
 * closes the dialog once a device location was right-clicked.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExternChannel_jMIMessort_actionAdapter implements ActionListener
{
	private ExternChannelDialog adaptee;
	ExternChannel_jMIMessort_actionAdapter(ExternChannelDialog adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.jMIMessort_actionPerformed(e);
	}
}
