/*
 * Forwards the new-user menu item's action events to jMenuItem2_actionPerformed on the UserPanel
 * it was built with.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;

class UserPanel_jMenuItem2_actionAdapter implements java.awt.event.ActionListener
{
  UserPanel adaptee;
  //------------------------------------------------------------------------
  UserPanel_jMenuItem2_actionAdapter(UserPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem2_actionPerformed(e);
  }
}
