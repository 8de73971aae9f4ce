/*
 * Action listener that forwards close button events to the frame's jBClose_actionPerformed, which
 * closes the tree panel.
 */
package frontoffice.Gui.SimpleTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BeispielFrame_jBClose_actionAdapter implements ActionListener
{
  BeispielFrame adaptee;

  BeispielFrame_jBClose_actionAdapter(BeispielFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBClose_actionPerformed(e);
  }
}
