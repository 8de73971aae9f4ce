/*
 * Forwards the delete button's action event to AnalysisTreeToolBar.jBDelete_actionPerformed, which
 * passes it on to the owning panel.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnalysisTreeToolBar_jBDelete_actionAdapter implements ActionListener
{
  AnalysisTreeToolBar adaptee;
  AnalysisTreeToolBar_jBDelete_actionAdapter(AnalysisTreeToolBar adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBDelete_actionPerformed(e);
  }
}
