package frontoffice.Gui.Analysis.WindChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**Dieses Objekt dient dazu auf die Aktion auf den Print-Button zu reagieren
 */
class WindChartPanel_jBPrint_actionAdapter implements java.awt.event.ActionListener
{
	/**Zeiger auf Adaptee-Objekt*/
	WindChartPanel adaptee;

	/**Konstruktor, Adaptee-Zeiger wird gesetzt*/
	WindChartPanel_jBPrint_actionAdapter(WindChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	/**Einklinken bei Klick auf den Print-Button
	 * @param e	Das Event-Objekt
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Called on the event dispatch thread for each button action. All handling lives in the
		// panel's jBPrint_actionPerformed.
		adaptee.jBPrint_actionPerformed(e);
	}
}
