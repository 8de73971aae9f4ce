/*
 * Forwards the new-group menu item's action events to jMenuItem1_actionPerformed on the UserPanel
 * it was built with.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;

class UserPanel_jMenuItem1_actionAdapter implements java.awt.event.ActionListener
{
  UserPanel adaptee;
  //------------------------------------------------------------------------
  UserPanel_jMenuItem1_actionAdapter(UserPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem1_actionPerformed(e);
  }
}
