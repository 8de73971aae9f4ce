/*
 * Relays each selection change of MyChartPanel's tabbed pane to its jTabbedPane1_stateChanged
 * method, as registered in jbInit.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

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
