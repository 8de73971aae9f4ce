/*
 * Forwards the Reload button's action events to Frame.jBReload_actionPerformed, which runs
 * testMark.
 */
package frontoffice.Gui.Tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame_jBReload_actionAdapter
    implements ActionListener {
  Frame adaptee;
  Frame_jBReload_actionAdapter(Frame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBReload_actionPerformed(e);
  }
}
