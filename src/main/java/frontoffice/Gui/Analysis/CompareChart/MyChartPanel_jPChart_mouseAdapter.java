/*
 * Mouse listener added to each chart; it handles no events and ignores adaptee.
 */
package frontoffice.Gui.Analysis.CompareChart;

import java.awt.event.MouseAdapter;

class MyChartPanel_jPChart_mouseAdapter extends MouseAdapter {
    MyChartPanel_jPChart_mouseAdapter(MyChartPanel adaptee) {
    }
}
