/*
 * Forwards each action event unchanged to jMIRelObjects_actionPerformed on the MeasurePanel held
 * privately since the adapter's construction.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasurePanel_jMIRelObjects_actionAdapter implements ActionListener{
  private MeasurePanel adaptee;
  MeasurePanel_jMIRelObjects_actionAdapter(MeasurePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMIRelObjects_actionPerformed(e);
  }
}
