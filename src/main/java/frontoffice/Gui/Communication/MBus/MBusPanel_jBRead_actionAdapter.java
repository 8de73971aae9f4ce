/*
 * Forwards Reload button clicks registered in MBusPanel.jbInit to jBRead_actionPerformed, which
 * rebuilds the table.
 */
package frontoffice.Gui.Communication.MBus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MBusPanel_jBRead_actionAdapter implements ActionListener {
    private MBusPanel adaptee;
    MBusPanel_jBRead_actionAdapter(MBusPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jBRead_actionPerformed(e);
    }
}
