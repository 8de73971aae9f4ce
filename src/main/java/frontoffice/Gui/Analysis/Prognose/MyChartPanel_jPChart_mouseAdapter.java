/*
 * Mouse listener for the prognosis chart that keeps MouseAdapter's empty handlers.
 */
package frontoffice.Gui.Analysis.Prognose;

import java.awt.event.MouseAdapter;

class MyChartPanel_jPChart_mouseAdapter extends MouseAdapter {
	MyChartPanel_jPChart_mouseAdapter(MyChartPanel adaptee) {
	}
}
