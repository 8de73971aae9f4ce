/*
 * Passes clicks on the panel's user-edit button on to RightPanel's package-private handler.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RightPanel_jBChangeUser_actionAdapter implements ActionListener
{
	RightPanel adaptee;
	
	RightPanel_jBChangeUser_actionAdapter(RightPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBChangeUser_actionPerformed(e);
	}
}
