/*
 * Forwards each action event unchanged to jMISaveTreeExcel_actionPerformed on the MeasurePanel
 * supplied when the adapter is created.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasurePanel_jMISaveTreeExcel_actionAdapter implements ActionListener{
  MeasurePanel adaptee;

  MeasurePanel_jMISaveTreeExcel_actionAdapter(MeasurePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMISaveTreeExcel_actionPerformed(e);
  }
}
