/*
 * Forwards each action event unchanged to jMIPrintManager_actionPerformed on the MeasurePanel held
 * privately since the adapter's construction.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasurePanel_jMIPrintManager_actionAdapter implements ActionListener {
  private MeasurePanel adaptee;
  MeasurePanel_jMIPrintManager_actionAdapter(MeasurePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMIPrintManager_actionPerformed(e);
  }
}
