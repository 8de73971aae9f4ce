/*
 * Routes the Print button's action events to BarChartPanel.jBPrint_actionPerformed on the panel
 * passed in.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BarChartPanel_jBPrint_actionAdapter implements ActionListener {
  BarChartPanel adaptee;

  BarChartPanel_jBPrint_actionAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBPrint_actionPerformed(e);
  }
}
