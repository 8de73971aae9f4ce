/*
 * Forwards every ChangeEvent unchanged to RTChartPanel.jCBPower_stateChanged, so each state change
 * of the source reaches the panel.
 */
package frontoffice.Gui.Evaluation;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RTChartPanel_jCBPower_changeAdapter
    implements ChangeListener
{
  private RTChartPanel adaptee;

  RTChartPanel_jCBPower_changeAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void stateChanged(ChangeEvent e)
  {
    adaptee.jCBPower_stateChanged(e);
  }
}
