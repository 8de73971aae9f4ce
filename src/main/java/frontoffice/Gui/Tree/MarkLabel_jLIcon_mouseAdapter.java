/*
 * Forwards clicks on the icon label to MarkLabel, where they run the same setStatus() toggle as
 * the checkbox.
 */
package frontoffice.Gui.Tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MarkLabel_jLIcon_mouseAdapter
    extends MouseAdapter {
  MarkLabel adaptee;
  MarkLabel_jLIcon_mouseAdapter(MarkLabel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jLIcon_mouseClicked(e);
  }
}
