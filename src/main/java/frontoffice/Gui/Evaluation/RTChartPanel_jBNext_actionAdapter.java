/*
 * Forwards every ActionEvent unchanged to RTChartPanel.jBNext_actionPerformed, keeping the
 * handling logic inside the panel.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RTChartPanel_jBNext_actionAdapter
    implements ActionListener
{
  RTChartPanel adaptee;

  RTChartPanel_jBNext_actionAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBNext_actionPerformed(e);
  }
}
