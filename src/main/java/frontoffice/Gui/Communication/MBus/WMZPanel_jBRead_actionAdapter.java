/*
 * Forwards Reload button clicks registered in WMZPanel.jbInit to jBRead_actionPerformed, which
 * rebuilds the table model.
 */
package frontoffice.Gui.Communication.MBus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WMZPanel_jBRead_actionAdapter implements ActionListener {
    private WMZPanel adaptee;
    WMZPanel_jBRead_actionAdapter(WMZPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jBRead_actionPerformed(e);
    }
}
