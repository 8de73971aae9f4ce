/*
 * Forwards key presses of a component to the BandChartPanel's jTFrom_keyPressed handler.
 */
package frontoffice.Gui.Analysis.BandChart;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BollingChartPanel_jTFrom_keyAdapter extends KeyAdapter {
  private BandChartPanel adaptee;
  BollingChartPanel_jTFrom_keyAdapter(BandChartPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.jTFrom_keyPressed(e);
  }
}
