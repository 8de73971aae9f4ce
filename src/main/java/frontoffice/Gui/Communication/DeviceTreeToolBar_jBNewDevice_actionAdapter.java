/*
 * Forwards New Device button clicks to DeviceTreeToolBar.jBNewDevice_actionPerformed. jbInit
 * registers one instance, which keeps the toolbar in adaptee.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeToolBar_jBNewDevice_actionAdapter implements ActionListener {
    DeviceTreeToolBar adaptee;

    DeviceTreeToolBar_jBNewDevice_actionAdapter(DeviceTreeToolBar adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jBNewDevice_actionPerformed(e);
    }
}
