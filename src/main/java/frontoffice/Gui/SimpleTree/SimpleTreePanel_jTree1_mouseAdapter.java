package frontoffice.Gui.SimpleTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SimpleTreePanel_jTree1_mouseAdapter extends MouseAdapter {
  SimpleTreePanel adaptee;

  SimpleTreePanel_jTree1_mouseAdapter(SimpleTreePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jTree1_mouseClicked(e);
  }
}
