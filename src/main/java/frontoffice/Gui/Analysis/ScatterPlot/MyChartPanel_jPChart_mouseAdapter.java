/*
 * Mouse listener keeping MouseAdapter's empty callbacks, so received events trigger nothing.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.awt.event.MouseAdapter;

class MyChartPanel_jPChart_mouseAdapter extends MouseAdapter {
  MyChartPanel_jPChart_mouseAdapter(MyChartPanel adaptee) {
  }
}
