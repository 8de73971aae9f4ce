/*
 * Forwards the Cancel button's action events to StoreParaDialog, which then closes without saving
 * anything.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StoreParaDialog_jBCancel_actionAdapter
	implements ActionListener
{
	StoreParaDialog adaptee;

	StoreParaDialog_jBCancel_actionAdapter(StoreParaDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBCancel_actionPerformed(e);
	}
}
