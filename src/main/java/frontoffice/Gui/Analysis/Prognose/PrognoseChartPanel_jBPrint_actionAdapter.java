/*
 * Forwards every ActionEvent it receives to jBPrint_actionPerformed on the PrognoseChartPanel
 * passed to its constructor.
 */
package frontoffice.Gui.Analysis.Prognose;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrognoseChartPanel_jBPrint_actionAdapter implements ActionListener {
    PrognoseChartPanel adaptee;

    PrognoseChartPanel_jBPrint_actionAdapter(PrognoseChartPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jBPrint_actionPerformed(e);
    }
}
