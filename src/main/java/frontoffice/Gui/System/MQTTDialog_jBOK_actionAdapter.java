/*
 * Forwards the OK button's action events to MQTTDialog, which then saves and closes.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MQTTDialog_jBOK_actionAdapter
	implements ActionListener
{
	MQTTDialog adaptee;

	MQTTDialog_jBOK_actionAdapter(MQTTDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBOK_actionPerformed(e);
	}
}
