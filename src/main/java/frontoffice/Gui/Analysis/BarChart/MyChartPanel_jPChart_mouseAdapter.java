/*
 * Mouse adapter added to each chart; it overrides no handlers and ignores its panel.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.event.MouseAdapter;

class MyChartPanel_jPChart_mouseAdapter extends MouseAdapter 
{
  MyChartPanel_jPChart_mouseAdapter(MyChartPanel adaptee) 
  {
  }
}
