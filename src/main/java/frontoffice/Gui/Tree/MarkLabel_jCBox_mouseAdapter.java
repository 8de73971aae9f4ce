/*
 * Forwards clicks and pointer entries on the checkbox label to MarkLabel; a click there runs the
 * label's abstract setStatus() toggle.
 */
package frontoffice.Gui.Tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MarkLabel_jCBox_mouseAdapter
    extends MouseAdapter {
  MarkLabel adaptee;
  MarkLabel_jCBox_mouseAdapter(MarkLabel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jCBox_mouseClicked(e);
  }
  public void mouseEntered(MouseEvent e) {
    adaptee.jCBox_mouseEntered(e);
  }
}
