package frontoffice.Gui.SimpleTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleTreePanel_jBNext_actionAdapter implements ActionListener {
  SimpleTreePanel adaptee;

  SimpleTreePanel_jBNext_actionAdapter(SimpleTreePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBNext_actionPerformed(e);
  }
}
