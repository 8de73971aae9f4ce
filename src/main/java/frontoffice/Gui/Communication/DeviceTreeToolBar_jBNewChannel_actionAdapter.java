/*
 * Forwards New Channel button clicks to DeviceTreeToolBar.jBNewChannel_actionPerformed. jbInit
 * registers one instance, which holds the toolbar in adaptee.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeToolBar_jBNewChannel_actionAdapter implements ActionListener {
    DeviceTreeToolBar adaptee;

    DeviceTreeToolBar_jBNewChannel_actionAdapter(DeviceTreeToolBar adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jBNewChannel_actionPerformed(e);
    }
}
