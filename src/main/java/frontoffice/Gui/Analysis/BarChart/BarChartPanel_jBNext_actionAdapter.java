/*
 * Routes the Next button's action events to BarChartPanel.jBNext_actionPerformed on the panel
 * passed in.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BarChartPanel_jBNext_actionAdapter implements ActionListener {
  BarChartPanel adaptee;

  BarChartPanel_jBNext_actionAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBNext_actionPerformed(e);
  }
}
