/*
 * Forwards the delete menu item's action event to AnalysisMainPanel.jMIDelete_actionPerformed,
 * which asks for confirmation and then deletes.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnalysisMainPanel_jMIDelete_actionAdapter implements ActionListener
{
  private AnalysisMainPanel adaptee;
  AnalysisMainPanel_jMIDelete_actionAdapter(AnalysisMainPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMIDelete_actionPerformed(e);
  }
}
