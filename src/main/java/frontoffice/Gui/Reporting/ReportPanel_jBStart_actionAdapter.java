/*
 * Forwards each action event it receives to ReportPanel.jBStart_actionPerformed on the panel given
 * to its constructor.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanel_jBStart_actionAdapter implements ActionListener {
  ReportPanel adaptee;

  ReportPanel_jBStart_actionAdapter(ReportPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBStart_actionPerformed(e);
  }
}
