/*
 * Forwards Cut button clicks to DeviceTreeToolBar.jBCut_actionPerformed. jbInit registers one
 * instance, which holds the toolbar in adaptee.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTreeToolBar_jBCut_actionAdapter implements ActionListener {
    DeviceTreeToolBar adaptee;

    DeviceTreeToolBar_jBCut_actionAdapter(DeviceTreeToolBar adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jBCut_actionPerformed(e);
    }
}
