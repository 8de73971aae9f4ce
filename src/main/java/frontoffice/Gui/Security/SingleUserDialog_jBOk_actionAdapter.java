/*
 * Routes clicks on the dialog's confirm button to SingleUserDialog, which closes and keeps the
 * chosen user.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleUserDialog_jBOk_actionAdapter implements ActionListener
{
	SingleUserDialog adaptee;
	
	SingleUserDialog_jBOk_actionAdapter(SingleUserDialog adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBOk_actionPerformed(e);
	}
}
