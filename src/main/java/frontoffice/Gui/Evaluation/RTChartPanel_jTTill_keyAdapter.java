/*
 * Calls RTChartPanel.jTTill_keyPressed on each key press; typed and released keys hit KeyAdapter's
 * empty defaults.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RTChartPanel_jTTill_keyAdapter
    extends KeyAdapter
{
  private RTChartPanel adaptee;

  RTChartPanel_jTTill_keyAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void keyPressed(KeyEvent e)
  {
    adaptee.jTTill_keyPressed(e);
  }
}
