/*
 * Forwards action events to ExternDeviceDialog.jMIMessort_actionPerformed, which closes the dialog
 * only when a device location is set.
 */
package frontoffice.Gui.Communication.Copy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExternChannel_jMIMessort_actionAdapter implements ActionListener
{
  private ExternDeviceDialog adaptee;
  ExternChannel_jMIMessort_actionAdapter(ExternDeviceDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMIMessort_actionPerformed(e);
  }
}
