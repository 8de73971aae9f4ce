/*
 * Forwards the remove button's action events to jBRemove_actionPerformed on the WebUserDialog it
 * was built with.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;

class WebUserDialog_jBRemove_actionAdapter implements java.awt.event.ActionListener
{
  WebUserDialog adaptee;

  //------------------------------------------------------------------------
  WebUserDialog_jBRemove_actionAdapter(WebUserDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBRemove_actionPerformed(e);
  }
}
