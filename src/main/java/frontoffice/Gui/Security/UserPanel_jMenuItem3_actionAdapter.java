/*
 * Forwards the delete menu item's action events to jMenuItem3_actionPerformed on the UserPanel it
 * was built with.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;

class UserPanel_jMenuItem3_actionAdapter implements java.awt.event.ActionListener
{
  UserPanel adaptee;
  //------------------------------------------------------------------------
  UserPanel_jMenuItem3_actionAdapter(UserPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem3_actionPerformed(e);
  }
}
