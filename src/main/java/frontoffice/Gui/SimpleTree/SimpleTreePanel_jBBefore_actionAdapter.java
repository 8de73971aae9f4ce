package frontoffice.Gui.SimpleTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleTreePanel_jBBefore_actionAdapter implements ActionListener {
  SimpleTreePanel adaptee;

  SimpleTreePanel_jBBefore_actionAdapter(SimpleTreePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBBefore_actionPerformed(e);
  }
}
