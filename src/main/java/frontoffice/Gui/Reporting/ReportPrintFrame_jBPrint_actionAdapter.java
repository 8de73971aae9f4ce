package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each print button event unchanged to the frame's print handler.
 */
class ReportPrintFrame_jBPrint_actionAdapter implements ActionListener {
  ReportPrintFrame adaptee;

  ReportPrintFrame_jBPrint_actionAdapter(ReportPrintFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBPrint_actionPerformed(e);
  }
}
