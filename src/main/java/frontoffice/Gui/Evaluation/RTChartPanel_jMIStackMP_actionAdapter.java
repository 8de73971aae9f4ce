/*
 * Forwards every ActionEvent unchanged to RTChartPanel.jMIStackMP_actionPerformed, keeping the
 * handling logic inside the panel class.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RTChartPanel_jMIStackMP_actionAdapter
    implements ActionListener
{
  private RTChartPanel adaptee;

  RTChartPanel_jMIStackMP_actionAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMIStackMP_actionPerformed(e);
  }
}
