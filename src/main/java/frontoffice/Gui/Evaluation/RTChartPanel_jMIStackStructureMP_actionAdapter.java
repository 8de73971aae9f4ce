/*
 * Forwards every ActionEvent unchanged to RTChartPanel.jMIStackStructureMP_actionPerformed,
 * keeping the handling logic inside the panel class itself.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RTChartPanel_jMIStackStructureMP_actionAdapter
    implements ActionListener
{
  private RTChartPanel adaptee;

  RTChartPanel_jMIStackStructureMP_actionAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMIStackStructureMP_actionPerformed(e);
  }
}
