/*
 * Forwards each action event it receives to ReportPanel.jBPrint_actionPerformed on the panel given
 * to its constructor.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanel_jBPrint_actionAdapter implements ActionListener {
  ReportPanel adaptee;

  ReportPanel_jBPrint_actionAdapter(ReportPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBPrint_actionPerformed(e);
  }
}
