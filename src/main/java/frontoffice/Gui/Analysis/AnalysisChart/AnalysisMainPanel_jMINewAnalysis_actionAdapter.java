/*
 * Forwards the new-analysis menu item's action event to
 * AnalysisMainPanel.jMINewAnalysis_actionPerformed, which creates and opens a new analysis.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnalysisMainPanel_jMINewAnalysis_actionAdapter implements ActionListener
{
  private AnalysisMainPanel adaptee;
  AnalysisMainPanel_jMINewAnalysis_actionAdapter(AnalysisMainPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMINewAnalysis_actionPerformed(e);
  }
}
