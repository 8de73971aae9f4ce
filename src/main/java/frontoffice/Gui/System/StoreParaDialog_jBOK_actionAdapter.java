/*
 * Forwards the OK button's action events to StoreParaDialog, which then saves both periods and
 * closes.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StoreParaDialog_jBOK_actionAdapter
	implements ActionListener
{
	StoreParaDialog adaptee;

	StoreParaDialog_jBOK_actionAdapter(StoreParaDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBOK_actionPerformed(e);
	}
}
