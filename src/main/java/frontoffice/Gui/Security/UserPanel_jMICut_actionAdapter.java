/*
 * Forwards the cut menu item's action events to jMICut_actionPerformed on the UserPanel it was
 * built with.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;

class UserPanel_jMICut_actionAdapter implements java.awt.event.ActionListener
{
  private UserPanel adaptee;
  //------------------------------------------------------------------------
  UserPanel_jMICut_actionAdapter(UserPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMICut_actionPerformed(e);
  }
}
