package frontoffice.Gui.Analysis.WindChart;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**Dieses Objekt dient dazu auf die Aktion des ResizeEvents zu reagieren*/
class WindChartPanel_this_componentAdapter extends java.awt.event.ComponentAdapter
{
	/**Zeiger auf Adaptee-Objekt*/
	private WindChartPanel adaptee;

	/**Konstruktor, Adaptee-Zeiger wird gesetzt*/
	WindChartPanel_this_componentAdapter(WindChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	/**Weiterleitung des Resize-Events an das Panel
	 * @param e	Das automatisch ausgeloeste Event
	 */
	public void componentResized(ComponentEvent e)
	{
		// Each resize event reaches the panel unchanged. No coalescing happens here, so the panel
		// sees every intermediate size.
		adaptee.this_componentResized(e);
	}
}
