/*
 * Routes the Remove button's action events to BarChartPanel.jBRemove_actionPerformed on the panel
 * passed in.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BarChartPanel_jBRemove_actionAdapter
    implements ActionListener {
  BarChartPanel adaptee;
  BarChartPanel_jBRemove_actionAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBRemove_actionPerformed(e);
  }
}
