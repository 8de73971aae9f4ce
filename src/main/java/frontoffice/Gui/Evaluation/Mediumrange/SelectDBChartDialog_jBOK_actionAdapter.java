/*
 * Routes the OK button's action events to MediumRangeDialog.jBOK_actionPerformed, which disposes
 * the dialog.
 */
package frontoffice.Gui.Evaluation.Mediumrange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDBChartDialog_jBOK_actionAdapter implements ActionListener {
    private MediumRangeDialog adaptee;
    SelectDBChartDialog_jBOK_actionAdapter(MediumRangeDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jBOK_actionPerformed(e);
    }
}
