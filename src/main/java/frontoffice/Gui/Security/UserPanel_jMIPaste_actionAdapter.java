/*
 * Forwards the paste menu item's action events to jMIPaste_actionPerformed on the UserPanel it was
 * built with.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;

class UserPanel_jMIPaste_actionAdapter implements java.awt.event.ActionListener
{
  private UserPanel adaptee;
  //------------------------------------------------------------------------
  UserPanel_jMIPaste_actionAdapter(UserPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMIPaste_actionPerformed(e);
  }
}
