/*
 * Forwards every ActionEvent unchanged to RTChartPanel.jBSave_actionPerformed, keeping the
 * handling logic inside the panel.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RTChartPanel_jBSave_actionAdapter
    implements ActionListener
{
  RTChartPanel adaptee;

  RTChartPanel_jBSave_actionAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBSave_actionPerformed(e);
  }
}
