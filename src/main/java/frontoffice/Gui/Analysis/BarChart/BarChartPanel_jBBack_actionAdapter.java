/*
 * Routes the Back button's action events to BarChartPanel.jBBack_actionPerformed on the panel
 * passed in.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BarChartPanel_jBBack_actionAdapter implements ActionListener {
  BarChartPanel adaptee;

  BarChartPanel_jBBack_actionAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBBack_actionPerformed(e);
  }
}
