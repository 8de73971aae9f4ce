/*
 * Forwards each action event to the given SelectChannelDialog through its
 * jMIMessort_actionPerformed method.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Channel_jMIMessort_actionAdapter implements ActionListener
{
	private SelectChannelDialog adaptee;

	Channel_jMIMessort_actionAdapter(SelectChannelDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jMIMessort_actionPerformed(e);
	}
}
