/*
 * An action listener that hands every event it gets to the frame's jBReload_actionPerformed
 * method, so the handling code stays in the frame.
 */
package frontoffice.Gui.SimpleTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame_jBReload_actionAdapter implements ActionListener
{
  BeispielFrame adaptee;

  Frame_jBReload_actionAdapter(BeispielFrame adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBReload_actionPerformed(e);
  }
}
