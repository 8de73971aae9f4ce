/*
 * Routes clicks on the dialog's cancel button to SingleUserDialog, which clears the choice and
 * closes.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleUserDialog_jBCancel_actionAdapter implements ActionListener
{
	SingleUserDialog adaptee;
	
	SingleUserDialog_jBCancel_actionAdapter(SingleUserDialog adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBCancel_actionPerformed(e);
	}
}
