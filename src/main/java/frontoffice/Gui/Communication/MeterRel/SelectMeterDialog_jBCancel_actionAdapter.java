/*
 * Forwards the Cancel button's action events to SelectMeterDialog.jBCancel_actionPerformed, which
 * clears the meter and closes the dialog.
 */
package frontoffice.Gui.Communication.MeterRel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeterDialog_jBCancel_actionAdapter implements ActionListener
{
	SelectMeterDialog adaptee;

	SelectMeterDialog_jBCancel_actionAdapter( SelectMeterDialog adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBCancel_actionPerformed(e);
	}
}
