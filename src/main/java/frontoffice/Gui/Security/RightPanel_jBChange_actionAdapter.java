/*
 * Forwards clicks on the panel's owner-change button to RightPanel's package-private handler.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RightPanel_jBChange_actionAdapter implements ActionListener
{
	RightPanel adaptee;
	
	RightPanel_jBChange_actionAdapter(RightPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBChange_actionPerformed(e);
	}
}
