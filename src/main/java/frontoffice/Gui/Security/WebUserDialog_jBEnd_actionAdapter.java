/*
 * Forwards the end button's action events to jBEnd_actionPerformed on the WebUserDialog it was
 * built with.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;

class WebUserDialog_jBEnd_actionAdapter implements java.awt.event.ActionListener
{
  WebUserDialog adaptee;

  //------------------------------------------------------------------------
  WebUserDialog_jBEnd_actionAdapter(WebUserDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBEnd_actionPerformed(e);
  }
}
