/*
 * Passes selection changes of the panel's tabbed pane to jTabbedPane1_stateChanged, which builds
 * the table when its tab is chosen.
 */
package frontoffice.Gui.Analysis.CompareChart;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MyChartPanel_jTabbedPane1_changeAdapter implements
        ChangeListener {
    MyChartPanel adaptee;

    MyChartPanel_jTabbedPane1_changeAdapter(MyChartPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.jTabbedPane1_stateChanged(e);
    }
}
