package frontoffice.Gui.Analysis.WindChart;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**Dieses Objekt dient dazu auf die Eingabe in das Von-Feld der Zeit-Uebernahme zu reagieren*/
class WindChartPanel_jTFrom_focusAdapter extends java.awt.event.FocusAdapter
{
	/**Zeiger auf Adaptee-Objekt*/
	WindChartPanel adaptee;

	/**Konstruktor, Adaptee-Zeiger wird gesetzt*/
	WindChartPanel_jTFrom_focusAdapter(WindChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	/**Weiterleitung des Fokusverlusts*/
	public void focusLost(FocusEvent e)
	{
		// Fires on every focus loss of the From field, including moves to another window. The
		// panel handles the entry.
		adaptee.jTFrom_focusLost(e);
	}
}
