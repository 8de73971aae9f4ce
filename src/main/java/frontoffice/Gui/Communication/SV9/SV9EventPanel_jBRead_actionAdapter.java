package frontoffice.Gui.Communication.SV9;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Leitet den Klick auf den Lesen-Button an das SV9EventPanel weiter
 * 
 */

class SV9EventPanel_jBRead_actionAdapter implements ActionListener
{
    private SV9EventPanel adaptee;
    SV9EventPanel_jBRead_actionAdapter(SV9EventPanel adaptee)
    {
        this.adaptee = adaptee;
    }

	/**
	 * Forwards the click to the panel, which rereads the states for the range currently entered.
	 */
	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBRead_actionPerformed(e);
	}

}
