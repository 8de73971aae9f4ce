/*
 * Passes each action event on to the SourcePanel's jBMeasurePos_actionPerformed method, so the
 * handling logic stays in the panel.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourcePanel_jBMeasurePos_actionAdapter implements ActionListener {

  SourcePanel adaptee;

  SourcePanel_jBMeasurePos_actionAdapter(SourcePanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.jBMeasurePos_actionPerformed(e);
  }
}
