/*
 * Passes each received ActionEvent straight through to jMIShowAllChannel_actionPerformed of the
 * DeviceTreeMainPanel given when the adapter is created.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeMainPanel_jMIShowAllChannel_actionAdapter implements ActionListener {
	

	private DeviceTreeMainPanel adaptee;
	
	  
   DeviceTreeMainPanel_jMIShowAllChannel_actionAdapter(DeviceTreeMainPanel adaptee) {
	    this.adaptee = adaptee;
	  }


   public void actionPerformed(ActionEvent e) {
	    adaptee.jMIShowAllChannel_actionPerformed(e);
	  }
}
