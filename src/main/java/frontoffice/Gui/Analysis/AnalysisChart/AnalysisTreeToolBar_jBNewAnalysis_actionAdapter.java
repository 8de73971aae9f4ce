/*
 * Forwards the new-analysis button's action event to
 * AnalysisTreeToolBar.jBNewAnalysis_actionPerformed, which passes it to the panel.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnalysisTreeToolBar_jBNewAnalysis_actionAdapter implements ActionListener
{
  AnalysisTreeToolBar adaptee;
  AnalysisTreeToolBar_jBNewAnalysis_actionAdapter(AnalysisTreeToolBar adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBNewAnalysis_actionPerformed(e);
  }
}
