package frontoffice.Gui.Analysis.WindChart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**Dieses Objekt dient dazu auf die Aktion auf die Stufen-Liste zu reagieren*/
class WindChartPanel_jCBStep_itemAdapter implements java.awt.event.ItemListener {
	/**Zeiger auf Adaptee-Objekt*/
	private WindChartPanel adaptee;

	/**Konstruktor, Adaptee-Zeiger wird gesetzt*/
	WindChartPanel_jCBStep_itemAdapter(WindChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		// One selection change fires DESELECTED for the old item and SELECTED for the new, so
		// filtering makes the panel react once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			adaptee.jCBStep_itemStateChanged(e);
		}

	}

}
