/*
 * Mouse adapter that setChart attaches to each chart; it handles no events.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.MouseAdapter;

class MyChartPanel_jPChart_mouseAdapter extends MouseAdapter {

	MyChartPanel_jPChart_mouseAdapter(MyChartPanel adaptee) {
	}

}
