package frontoffice.Gui.Common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Opens the popup menu of a text field where the platform's popup trigger (right mouse button)
 * is pressed or released.
 */
public class MouseHandler extends MouseAdapter {

  JPopupMenu popupMenu = null;

  public MouseHandler(JPopupMenu popupMenu) {
    this.popupMenu = popupMenu;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    showPopup(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    showPopup(e);
  }

  protected void showPopup(MouseEvent e) {
    if (popupMenu != null && e.isPopupTrigger()) {
      popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
