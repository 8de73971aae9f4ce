/*
 * Passes each received ActionEvent straight through to jMIMSL4TreeView_actionPerformed of the
 * DeviceTreeMainPanel given when the adapter is created.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeMainPanel_jMIMSL4TreeView_actionAdapter
    implements ActionListener {


	DeviceTreeMainPanel adaptee;
  
	
	DeviceTreeMainPanel_jMIMSL4TreeView_actionAdapter(DeviceTreeMainPanel adaptee) {
    this.adaptee = adaptee;
  }


	  
	public void actionPerformed(ActionEvent e) {
    adaptee.jMIMSL4TreeView_actionPerformed(e);
  }
}
