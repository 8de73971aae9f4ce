/*
 * Holds one series' points as parallel public lists of x, y and time values, with a title and an
 * item count that ScatterXYDataset.setX increments.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.util.ArrayList;


public class XYSeries {

  public ArrayList<Double> xValues = new ArrayList<Double>();
  public ArrayList<Double> yValues = new ArrayList<Double>();
   public ArrayList<Long> times = new ArrayList<Long>();
   public String title = "";
   public int itemCount = 0;

  public XYSeries() {
  }

}
