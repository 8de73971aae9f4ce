/*
 * Forwards key-pressed events to jTFrom_keyPressed of the given DistributionChartPanel; typed and
 * released keys keep KeyAdapter's empty defaults.
 */
package frontoffice.Gui.Analysis.Distribution;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScatterChartPanel_jTFrom_keyAdapter extends  KeyAdapter {
  private DistributionChartPanel adaptee;

  ScatterChartPanel_jTFrom_keyAdapter(DistributionChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.jTFrom_keyPressed(e);
  }
}
