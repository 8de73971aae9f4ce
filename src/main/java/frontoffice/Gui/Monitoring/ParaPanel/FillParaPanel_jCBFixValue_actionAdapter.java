/*
 * Forwards action events from the fixed-value checkbox to jCBFixValue_actionPerformed on the
 * FillParaPanel it was built with.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillParaPanel_jCBFixValue_actionAdapter implements ActionListener {
  private FillParaPanel adaptee;
  FillParaPanel_jCBFixValue_actionAdapter(FillParaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCBFixValue_actionPerformed(e);
  }
}
