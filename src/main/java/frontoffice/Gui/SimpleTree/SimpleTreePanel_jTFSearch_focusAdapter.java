package frontoffice.Gui.SimpleTree;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SimpleTreePanel_jTFSearch_focusAdapter extends FocusAdapter {
  SimpleTreePanel adaptee;

  SimpleTreePanel_jTFSearch_focusAdapter(SimpleTreePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jTFSearch_focusLost(e);
  }
}
