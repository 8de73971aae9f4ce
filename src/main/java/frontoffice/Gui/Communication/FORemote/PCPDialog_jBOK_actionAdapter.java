/*
 * Forwards each action event it receives to jBOK_actionPerformed on the FORemoteDeviceDialog given
 * at construction.
 */
package frontoffice.Gui.Communication.FORemote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PCPDialog_jBOK_actionAdapter
        implements ActionListener
{
  private FORemoteDeviceDialog adaptee;
  PCPDialog_jBOK_actionAdapter(FORemoteDeviceDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBOK_actionPerformed(e);
  }
}
