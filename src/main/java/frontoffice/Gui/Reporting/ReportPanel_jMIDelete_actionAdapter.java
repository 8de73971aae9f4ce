/*
 * Forwards each action event it receives to ReportPanel.jMIDelete_actionPerformed on the panel
 * passed to its constructor.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanel_jMIDelete_actionAdapter implements ActionListener {
  ReportPanel adaptee;

  ReportPanel_jMIDelete_actionAdapter(ReportPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMIDelete_actionPerformed(e);
  }
}
