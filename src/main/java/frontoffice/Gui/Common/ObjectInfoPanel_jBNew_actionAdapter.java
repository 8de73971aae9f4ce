/*
 * Forwards a New button click, event unchanged, to the panel's jBNew_actionPerformed handler.
 */
package frontoffice.Gui.Common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjectInfoPanel_jBNew_actionAdapter implements ActionListener {
  private ObjectInfoPanel adaptee;
  ObjectInfoPanel_jBNew_actionAdapter(ObjectInfoPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBNew_actionPerformed(e);
  }
}
