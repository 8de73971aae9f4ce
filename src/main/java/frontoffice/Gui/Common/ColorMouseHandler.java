package frontoffice.Gui.Common;

import javax.swing.JPopupMenu;

/**
 * The popup handler of MyColorField (see MouseHandler).
 */
public class ColorMouseHandler extends MouseHandler {

  public ColorMouseHandler(JPopupMenu popupMenu) {
    super(popupMenu);
  }
}
