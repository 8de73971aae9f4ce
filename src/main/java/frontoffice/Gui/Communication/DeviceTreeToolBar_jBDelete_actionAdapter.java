/*
 * Forwards Delete button clicks to DeviceTreeToolBar.jBDelete_actionPerformed. jbInit registers
 * one instance, which holds the toolbar in adaptee.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeToolBar_jBDelete_actionAdapter implements ActionListener {
    DeviceTreeToolBar adaptee;

    DeviceTreeToolBar_jBDelete_actionAdapter(DeviceTreeToolBar adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jBDelete_actionPerformed(e);
    }
}
