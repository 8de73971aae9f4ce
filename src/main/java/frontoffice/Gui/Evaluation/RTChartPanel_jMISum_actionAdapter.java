/*
 * Forwards every ActionEvent unchanged to RTChartPanel.jMISum_actionPerformed, keeping the
 * handling logic inside the panel.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RTChartPanel_jMISum_actionAdapter
    implements ActionListener
{
  private RTChartPanel adaptee;

  RTChartPanel_jMISum_actionAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMISum_actionPerformed(e);
  }
}
