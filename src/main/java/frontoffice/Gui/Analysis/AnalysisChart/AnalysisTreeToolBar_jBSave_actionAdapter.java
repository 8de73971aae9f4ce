/*
 * Forwards the save button's action event to AnalysisTreeToolBar.jBSave_actionPerformed, which
 * asks the owning panel to save.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnalysisTreeToolBar_jBSave_actionAdapter implements ActionListener
{
  AnalysisTreeToolBar adaptee;
  AnalysisTreeToolBar_jBSave_actionAdapter(AnalysisTreeToolBar adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBSave_actionPerformed(e);
  }
}
