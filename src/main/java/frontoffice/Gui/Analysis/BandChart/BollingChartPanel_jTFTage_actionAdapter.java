/*
 * Forwards an action event, such as Enter in a text field, to the BandChartPanel's reload handler.
 */
package frontoffice.Gui.Analysis.BandChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BollingChartPanel_jTFTage_actionAdapter implements ActionListener{
  BandChartPanel adaptee;

  BollingChartPanel_jTFTage_actionAdapter(BandChartPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBReload_actionPerformed(e);
  }
}
