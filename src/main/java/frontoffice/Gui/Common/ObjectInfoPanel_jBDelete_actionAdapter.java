/*
 * Forwards a Delete button click, event unchanged, to the panel's jBDelete_actionPerformed
 * handler.
 */
package frontoffice.Gui.Common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjectInfoPanel_jBDelete_actionAdapter implements ActionListener {
  private ObjectInfoPanel adaptee;
  ObjectInfoPanel_jBDelete_actionAdapter(ObjectInfoPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBDelete_actionPerformed(e);
  }
}
