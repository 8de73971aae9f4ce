/*
 * Forwards the End button's action events to ReportRightPanel.jBClose_actionPerformed, which
 * disposes the dialog.
 */
package frontoffice.Gui.Security.ReportRight;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportRightPanel_jBClose_actionAdapter implements ActionListener {
    private ReportRightPanel adaptee;
    ReportRightPanel_jBClose_actionAdapter(ReportRightPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBClose_actionPerformed(e);
    }
}
