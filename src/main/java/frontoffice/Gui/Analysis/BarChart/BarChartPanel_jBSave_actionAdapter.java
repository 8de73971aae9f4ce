/*
 * Routes the Save button's action events to BarChartPanel.jBSave_actionPerformed on the panel
 * passed in.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BarChartPanel_jBSave_actionAdapter implements ActionListener {
  BarChartPanel adaptee;

  BarChartPanel_jBSave_actionAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBSave_actionPerformed(e);
  }
}
