package frontoffice.Gui.Analysis.WindChart;

import java.awt.event.MouseAdapter;

/**Maus-Adapter fuer das Diagramm; reagiert derzeit auf keine Ereignisse*/
class MyChartPanel_jPChart_mouseAdapter extends MouseAdapter {

	/**Konstruktor*/
	MyChartPanel_jPChart_mouseAdapter(MyChartPanel adaptee) {
	}
}
