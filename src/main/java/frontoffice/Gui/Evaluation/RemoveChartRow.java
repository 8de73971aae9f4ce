/*
 * Holds one row of the removal table: a ChartDataSource, a display name taken once from the source
 * title, and a checked flag that starts false. Both setters mark the row dirty, which hasChanged
 * reports.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Gui.Tools.ChartDataSource;

public class RemoveChartRow
{
  String name = null;
  Boolean isSelected = null;
  ChartDataSource chartDataSource = null;
  boolean isDirty = false;

  public RemoveChartRow(ChartDataSource chartDataSource)
  {
    this.chartDataSource = chartDataSource;
    name = chartDataSource.getTitle();
    isSelected = new Boolean(false);
  }



  public ChartDataSource getChartDataSource()
  {
    return chartDataSource;
  }



  /**
   * Marks the row dirty even when the new value equals the old one.
   */
  public void setSelected(boolean isSelected)
  {
    this.isSelected = new Boolean(isSelected);
    isDirty = true;
  }



  public Boolean getIsSelected()
  {
    return isSelected;
  }



  public boolean isSelected()
  {
    return isSelected.booleanValue();
  }



  public String getName()
  {
    return name;
  }



  public void setName(String name)
  {
    this.name = name;
    isDirty = true;
  }



  public boolean hasChanged()
  {
    return isDirty;
  }
}
