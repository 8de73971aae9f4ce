/*
 * Forwards focus-lost events to jTTill_focusLost of the given DistributionChartPanel; focus-gained
 * events keep FocusAdapter's empty default.
 */
package frontoffice.Gui.Analysis.Distribution;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ScatterChartPanel_jTTill_focusAdapter extends FocusAdapter {
  DistributionChartPanel adaptee;

  ScatterChartPanel_jTTill_focusAdapter(DistributionChartPanel adaptee) {

    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTTill_focusLost(e);
  }
}
