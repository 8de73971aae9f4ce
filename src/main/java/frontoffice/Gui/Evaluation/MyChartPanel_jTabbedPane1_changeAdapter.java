/*
 * Forwards tab changes from MyChartPanel's tabbed pane to jTabbedPane1_stateChanged, which
 * rebuilds the data table whenever the Table tab is selected.
 */
package frontoffice.Gui.Evaluation;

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
