/*
 * Sends every key press in the from field to BarChartPanel.jTFrom_keyPressed, which decides which
 * keys matter.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BarChartPanel_jTFrom_keyAdapter extends KeyAdapter {
  private BarChartPanel adaptee;
  BarChartPanel_jTFrom_keyAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.jTFrom_keyPressed(e);
  }
}
