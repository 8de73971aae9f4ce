/*
 * Forwards New Device Location button clicks to
 * DeviceTreeToolBar.jBNewDeviceLocation_actionPerformed. jbInit registers one instance, which
 * keeps the toolbar in adaptee.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeToolBar_jBNewDeviceLocation_actionAdapter implements ActionListener {
    DeviceTreeToolBar adaptee;

    DeviceTreeToolBar_jBNewDeviceLocation_actionAdapter(DeviceTreeToolBar adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jBNewDeviceLocation_actionPerformed(e);
    }
}
