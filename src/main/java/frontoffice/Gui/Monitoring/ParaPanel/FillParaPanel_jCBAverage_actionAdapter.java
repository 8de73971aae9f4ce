/*
 * Forwards action events from the averaging checkbox to jCBAverage_actionPerformed on the
 * FillParaPanel it was built with.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillParaPanel_jCBAverage_actionAdapter implements ActionListener {
  private FillParaPanel adaptee;
  FillParaPanel_jCBAverage_actionAdapter(FillParaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCBAverage_actionPerformed(e);
  }
}
