package frontoffice.Gui.Analysis.WindChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**Dieses Objekt dient dazu auf die Aktion auf den Back-Button zu reagieren
 */
class WindChartPanel_jBBack_actionAdapter implements java.awt.event.ActionListener
{
	/**Zeiger auf Adaptee-Objekt*/
	WindChartPanel adaptee;

	/**Konstruktor, Adaptee-Zeiger wird gesetzt*/
	WindChartPanel_jBBack_actionAdapter(WindChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	/**Einklinken bei Klick auf den Back-Button
	 * @param e	Das Event-Objekt
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Called on the event dispatch thread for each button action. All handling lives in the
		// panel's jBBack_actionPerformed.
		adaptee.jBBack_actionPerformed(e);
	}
}
