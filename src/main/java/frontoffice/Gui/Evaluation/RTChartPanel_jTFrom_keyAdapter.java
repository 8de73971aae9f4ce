/*
 * Calls RTChartPanel.jTFrom_keyPressed on each key press; typed and released keys hit KeyAdapter's
 * empty defaults.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RTChartPanel_jTFrom_keyAdapter
    extends KeyAdapter
{
  private RTChartPanel adaptee;

  RTChartPanel_jTFrom_keyAdapter(RTChartPanel adaptee)
  {
    this.adaptee = adaptee;
  }



  public void keyPressed(KeyEvent e)
  {
    adaptee.jTFrom_keyPressed(e);
  }
}
