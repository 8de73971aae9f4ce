/*
 * Mouse listener that overrides no methods and ignores its constructor argument, so it reacts to
 * no mouse events.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.event.MouseAdapter;

class MyChartPanel_jPChart_mouseAdapter extends MouseAdapter {
   MyChartPanel_jPChart_mouseAdapter(MyChartPanel adaptee) {
   }

}
