/*
 * Passes each received ActionEvent straight through to jMIEditChannel_actionPerformed of the
 * DeviceTreeMainPanel given when the adapter is created.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeMainPanel_jMIEditChannel_actionAdapter implements ActionListener {


	private DeviceTreeMainPanel adaptee;
	  

	  DeviceTreeMainPanel_jMIEditChannel_actionAdapter(DeviceTreeMainPanel adaptee) {
	    this.adaptee = adaptee;
	  }


	  public void actionPerformed(ActionEvent e) {
	    adaptee.jMIEditChannel_actionPerformed(e);
	  }
}
