/*
 * Forwards the channel button's action events to SourcePanel.jBChannel_actionPerformed, holding
 * only a reference to the panel.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourcePanel_jBChannel_actionAdapter implements ActionListener {
  private SourcePanel adaptee;
  SourcePanel_jBChannel_actionAdapter(SourcePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBChannel_actionPerformed(e);
  }
}
