/*
 * Forwards each action event it receives to jBCancel_actionPerformed on the FORemoteDeviceDialog
 * given at construction.
 */
package frontoffice.Gui.Communication.FORemote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PCPDialog_jBCancel_actionAdapter
        implements ActionListener
{
  private FORemoteDeviceDialog adaptee;
  PCPDialog_jBCancel_actionAdapter(FORemoteDeviceDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBCancel_actionPerformed(e);
  }
}
