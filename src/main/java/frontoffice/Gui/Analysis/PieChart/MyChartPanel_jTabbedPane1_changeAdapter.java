/*
 * Forwards each tab change to MyChartPanel.jTabbedPane1_stateChanged, which rebuilds the table
 * when the table tab becomes selected.
 */
package frontoffice.Gui.Analysis.PieChart;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MyChartPanel_jTabbedPane1_changeAdapter implements ChangeListener {
	MyChartPanel adaptee;

	MyChartPanel_jTabbedPane1_changeAdapter(MyChartPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e) {
		adaptee.jTabbedPane1_stateChanged(e);
	}
}
