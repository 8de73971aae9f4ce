/*
 * Sends every key press in the till field to BarChartPanel.jTTill_keyPressed, which decides which
 * keys matter.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BarChartPanel_jTTill_keyAdapter extends KeyAdapter {
  private BarChartPanel adaptee;
  BarChartPanel_jTTill_keyAdapter(BarChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.jTTill_keyPressed(e);
  }
}
