/*
 * Mouse listener that setChart attaches to each chart it installs.
 */
package frontoffice.Gui.Analysis.BandChart;

import java.awt.event.MouseAdapter;

class MyChartPanel_jPChart_mouseAdapter extends MouseAdapter {

	MyChartPanel_jPChart_mouseAdapter(MyChartPanel adaptee) {
	}
}
