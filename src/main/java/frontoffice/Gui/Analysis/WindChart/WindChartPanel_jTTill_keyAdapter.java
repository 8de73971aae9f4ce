package frontoffice.Gui.Analysis.WindChart;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**Dieses Objekt dient dazu auf die Eingabe in das Bis-Feld der Zeit-Uebernahme zu reagieren*/
class WindChartPanel_jTTill_keyAdapter extends java.awt.event.KeyAdapter
{
	/**Zeiger auf Adaptee-Objekt*/
	private WindChartPanel adaptee;

	/**Konstruktor, Adaptee-Zeiger wird gesetzt*/
	WindChartPanel_jTTill_keyAdapter(WindChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	/**Weiterleitung des Tastendrucks*/
	public void keyPressed(KeyEvent e)
	{
		// Every key press of the Till field reaches the panel, not only Enter. No filtering
		// happens here.
		adaptee.jTTill_keyPressed(e);
	}
}
