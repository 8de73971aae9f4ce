/*
 * Forwards every ActionEvent unchanged to RTChartPanel.jBRemove_actionPerformed, keeping the
 * handling logic inside the panel.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RTChartPanel_jBRemove_actionAdapter
    implements ActionListener
{
  RTChartPanel adaptee;

  RTChartPanel_jBRemove_actionAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBRemove_actionPerformed(e);
  }
}
