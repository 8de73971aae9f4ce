/*
 * Registered on the job dialog's End button; forwards each event to jBEnd_actionPerformed, which
 * disposes that dialog.
 */
package frontoffice.Gui.Communication.FORemote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PCPJobDialog_jBEnd_actionAdapter
        implements ActionListener
{
  private FORemoteDeviceJobDialog adaptee;
  PCPJobDialog_jBEnd_actionAdapter(FORemoteDeviceJobDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBEnd_actionPerformed(e);
  }
}
