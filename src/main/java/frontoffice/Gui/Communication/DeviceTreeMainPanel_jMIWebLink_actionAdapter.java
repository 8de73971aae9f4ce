/*
 * Relays every ActionEvent it receives, unchanged, to jMIWebLink_actionPerformed on the
 * DeviceTreeMainPanel passed to its constructor.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeMainPanel_jMIWebLink_actionAdapter
    implements ActionListener {


	DeviceTreeMainPanel adaptee;
  

	DeviceTreeMainPanel_jMIWebLink_actionAdapter(DeviceTreeMainPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMIWebLink_actionPerformed(e);
  }
}
