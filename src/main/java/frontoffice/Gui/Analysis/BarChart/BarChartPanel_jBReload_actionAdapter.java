/*
 * Routes the Reload button's action events to BarChartPanel.jBReload_actionPerformed on the panel
 * passed in.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BarChartPanel_jBReload_actionAdapter implements ActionListener {
  BarChartPanel adaptee;

  BarChartPanel_jBReload_actionAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBReload_actionPerformed(e);
  }
}
