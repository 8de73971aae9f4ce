package frontoffice.Gui.Analysis.WindChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**Dieses Objekt dient dazu auf die Aktion auf den Save-Button zu reagieren
 */
class WindChartPanel_jBSave_actionAdapter implements java.awt.event.ActionListener
{
	/**Zeiger auf Adaptee-Objekt*/
	WindChartPanel adaptee;

	/**Konstruktor, Adaptee-Zeiger wird gesetzt*/
	WindChartPanel_jBSave_actionAdapter(WindChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	/**Einklinken bei Klick auf den Save-Button
	 * @param e	Das Event-Objekt
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Called on the event dispatch thread for each button action. All handling lives in the
		// panel's jBSave_actionPerformed.
		adaptee.jBSave_actionPerformed(e);
	}
}
