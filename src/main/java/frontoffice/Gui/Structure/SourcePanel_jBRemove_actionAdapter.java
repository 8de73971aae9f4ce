/*
 * Passes each action event on to the SourcePanel's jBRemove_actionPerformed method, so the panel
 * holds the handling logic.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourcePanel_jBRemove_actionAdapter implements ActionListener {
  SourcePanel adaptee;

  SourcePanel_jBRemove_actionAdapter(SourcePanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.jBRemove_actionPerformed(e);
  }
}
