/*
 * Forwards the select-all button's action events to the owning dialog's jBAll_actionPerformed.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveChartDialog_jBAll_actionAdapter implements ActionListener {
  private RemoveChartDialog adaptee;
  RemoveChartDialog_jBAll_actionAdapter(RemoveChartDialog adaptee) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.jBAll_actionPerformed(e);
  }
}
