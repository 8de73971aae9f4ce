package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each close button event unchanged to the frame, which disposes it.
 */
class ReportPrintFrame_jBEnd_actionAdapter implements ActionListener {
  ReportPrintFrame adaptee;

  ReportPrintFrame_jBEnd_actionAdapter(ReportPrintFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBEnd_actionPerformed(e);
  }
}
