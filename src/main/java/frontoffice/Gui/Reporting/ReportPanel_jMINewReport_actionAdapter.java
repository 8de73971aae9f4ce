/*
 * Forwards each action event it receives to ReportPanel.jMINewReport_actionPerformed on the panel
 * passed to its constructor.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanel_jMINewReport_actionAdapter implements ActionListener {
  ReportPanel adaptee;

  ReportPanel_jMINewReport_actionAdapter(ReportPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMINewReport_actionPerformed(e);
  }
}
