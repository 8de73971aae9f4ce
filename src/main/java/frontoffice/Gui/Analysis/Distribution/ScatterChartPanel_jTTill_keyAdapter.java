/*
 * Forwards key-pressed events to jTTill_keyPressed of the given DistributionChartPanel; typed and
 * released keys keep KeyAdapter's empty defaults.
 */
package frontoffice.Gui.Analysis.Distribution;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScatterChartPanel_jTTill_keyAdapter extends  KeyAdapter {
  private DistributionChartPanel adaptee;

  ScatterChartPanel_jTTill_keyAdapter(DistributionChartPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.jTTill_keyPressed(e);
  }
}
