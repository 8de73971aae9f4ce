/*
 * Forwards the Cancel button's action events to MQTTDialog, which then closes without saving.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MQTTDialog_jBCancel_actionAdapter
	implements ActionListener
{
	MQTTDialog adaptee;

	MQTTDialog_jBCancel_actionAdapter(MQTTDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBCancel_actionPerformed(e);
	}
}
