/*
 * Forwards the OK button's action events to SelectMeterDialog.jBOk_actionPerformed, which saves
 * the start time and closes the dialog.
 */
package frontoffice.Gui.Communication.MeterRel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeterDialog_jBOk_actionAdapter implements ActionListener
{
	SelectMeterDialog adaptee;

	SelectMeterDialog_jBOk_actionAdapter( SelectMeterDialog adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBOk_actionPerformed(e);
	}
}
