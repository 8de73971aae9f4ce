/*
 * Relays every ActionEvent it receives, unchanged, to jMIAddData_actionPerformed on the
 * DeviceTreeMainPanel passed to its constructor.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeMainPanel_jMIAddData_actionAdapter implements ActionListener {


	DeviceTreeMainPanel adaptee;
	  
	  
	DeviceTreeMainPanel_jMIAddData_actionAdapter(DeviceTreeMainPanel adaptee) {
	    this.adaptee = adaptee;
	  }
	  

	public void actionPerformed(ActionEvent e) {
	    adaptee.jMIAddData_actionPerformed(e);
	  }
}
