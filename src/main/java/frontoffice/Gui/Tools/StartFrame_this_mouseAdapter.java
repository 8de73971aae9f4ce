/*
 * Forwards mouse clicks on the start window to StartFrame.this_mouseClicked, so a click closes it.
 */
package frontoffice.Gui.Tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StartFrame_this_mouseAdapter extends MouseAdapter
{
  private StartFrame adaptee;
  StartFrame_this_mouseAdapter(StartFrame adaptee)
  {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e)
  {
    adaptee.this_mouseClicked(e);
  }
}
