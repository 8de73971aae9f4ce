/*
 * Registered on the job dialog's Start button; forwards each event to jBStart_actionPerformed,
 * which launches a new starter thread.
 */
package frontoffice.Gui.Communication.FORemote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PCPJobDialog_jBStart_actionAdapter
        implements ActionListener
{
  private FORemoteDeviceJobDialog adaptee;
  PCPJobDialog_jBStart_actionAdapter(FORemoteDeviceJobDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBStart_actionPerformed(e);
  }
}
