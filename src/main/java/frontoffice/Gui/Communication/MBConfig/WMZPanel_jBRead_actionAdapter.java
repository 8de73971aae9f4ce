/*
 * Forwards Reload button clicks to the panel's jBRead_actionPerformed, which rebuilds the table
 * from the current range.
 */
package frontoffice.Gui.Communication.MBConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WMZPanel_jBRead_actionAdapter implements ActionListener {
  private MBConfigPanel adaptee;
  WMZPanel_jBRead_actionAdapter(MBConfigPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBRead_actionPerformed(e);
  }
}
