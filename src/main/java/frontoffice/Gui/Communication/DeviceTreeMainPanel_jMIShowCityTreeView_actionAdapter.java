/*
 * Passes each received ActionEvent straight through to jMIShowCityTreeView_actionPerformed of the
 * DeviceTreeMainPanel given when the adapter is created.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeMainPanel_jMIShowCityTreeView_actionAdapter
    implements ActionListener {

	
	DeviceTreeMainPanel adaptee;
	
	
	DeviceTreeMainPanel_jMIShowCityTreeView_actionAdapter(DeviceTreeMainPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMIShowCityTreeView_actionPerformed(e);
  }
}
