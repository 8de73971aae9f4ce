/*
 * Forwards each action event it receives to ReportPanel.jMINewReportGroup_actionPerformed on the
 * panel passed to its constructor.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanel_jMINewReportGroup_actionAdapter implements ActionListener {
  ReportPanel adaptee;

  ReportPanel_jMINewReportGroup_actionAdapter(ReportPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMINewReportGroup_actionPerformed(e);
  }
}
