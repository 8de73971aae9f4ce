/*
 * Forwards focus-lost events to DoubleCellEditor.this_focusLost, so leaving the editor field runs
 * its validation and limit dialog.
 */
package frontoffice.Gui.Analysis.AnalysisChart.Tools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DoubleCellEditor_this_focusAdapter extends FocusAdapter {
    DoubleCellEditor adaptee;

    DoubleCellEditor_this_focusAdapter(DoubleCellEditor adaptee) {
        this.adaptee = adaptee;
    }
    public void focusLost(FocusEvent e) {
        adaptee.this_focusLost(e);
    }
}
