/*
 * Forwards action events to SelectMeterDialog.jFTTill_actionPerformed, whose body is empty, so
 * events passed here have no effect.
 */
package frontoffice.Gui.Communication.MeterRel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeterDialog_jFTTill_actionAdapter implements ActionListener
{
	SelectMeterDialog adaptee;

	SelectMeterDialog_jFTTill_actionAdapter( SelectMeterDialog adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jFTTill_actionPerformed(e);
	}
}
