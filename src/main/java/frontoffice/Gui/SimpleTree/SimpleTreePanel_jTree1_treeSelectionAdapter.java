package frontoffice.Gui.SimpleTree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class SimpleTreePanel_jTree1_treeSelectionAdapter implements TreeSelectionListener {
  SimpleTreePanel adaptee;

  SimpleTreePanel_jTree1_treeSelectionAdapter(SimpleTreePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(TreeSelectionEvent e) {
    adaptee.jTree1_valueChanged(e);
  }
}
