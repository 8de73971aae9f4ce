/*
 * Forwards each button action event to jBStart_actionPerformed on the ClearingControlPanel it was
 * built for, so the panel itself need not implement ActionListener.
 */
package frontoffice.Gui.Communication.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearingControlPanel_jBStart_actionAdapter implements ActionListener {
  private ClearingControlPanel adaptee;
  ClearingControlPanel_jBStart_actionAdapter(ClearingControlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBStart_actionPerformed(e);
  }
}
