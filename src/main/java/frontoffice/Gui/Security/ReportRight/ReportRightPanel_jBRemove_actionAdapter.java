/*
 * Forwards the Remove button's action events to ReportRightPanel.jBRemove_actionPerformed, which
 * deletes the selected rights.
 */
package frontoffice.Gui.Security.ReportRight;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportRightPanel_jBRemove_actionAdapter implements ActionListener {
    private ReportRightPanel adaptee;
    ReportRightPanel_jBRemove_actionAdapter(ReportRightPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBRemove_actionPerformed(e);
    }
}
