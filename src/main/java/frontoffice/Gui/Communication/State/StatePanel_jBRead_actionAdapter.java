/*
 * Forwards action events from the panel's read button to StatePanel.jBRead_actionPerformed, which
 * reloads the state table.
 */
package frontoffice.Gui.Communication.State;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatePanel_jBRead_actionAdapter
  implements ActionListener
{
  private StatePanel adaptee;

  StatePanel_jBRead_actionAdapter( StatePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed( ActionEvent e)
  {
    adaptee.jBRead_actionPerformed( e);
  }
}
