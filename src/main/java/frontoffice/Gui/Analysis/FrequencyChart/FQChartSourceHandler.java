/*
 * Holds the one data source currently shown and tells registered listeners, such as DataTable,
 * whenever it is set, cleared, moved to a new time window or given a new cap factor. It keeps the
 * source's time range and maximum value so views can read them without rescanning, and it forwards
 * the remaining queries, answering 0 or an empty unit when no source is set.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import java.util.ArrayList;

public class FQChartSourceHandler {
  ArrayList<IChartSourceHandler> listenerList = new ArrayList<IChartSourceHandler>();
  FQChartDataSource chartDataSource = null;
  long minTime = 0;
  long maxTime = 0;
  double maxValue = 0;

  public FQChartSourceHandler() {
  }

  public FQChartDataSource getChartDataSource() {
    return chartDataSource;
  }

  /**
   * Drops the source without refreshing the times or notifying listeners, unlike clear.
   */
  public void remove() {
    chartDataSource = null;
  }

  /**
   * Listeners run in registration order on the calling thread.
   */
  public void notifyListener() {
    for (IChartSourceHandler listener : listenerList) {
      listener.chartSourceHandlerChanged();
    }
  }

  public void clear() {
    chartDataSource = null;
    checkTime();
    notifyListener();
  }

  public void set(FQChartDataSource source) {
    chartDataSource = source;
    checkTime();
    notifyListener();
  }

  public void addListener(IChartSourceHandler listener) {
    listenerList.add(listener);
  }


  public void changeTime(long from, long till) {
    if (chartDataSource != null){
      chartDataSource.changeTime(from, till);
      // maxValue is refreshed only here and in changeFactor; set and clear leave the earlier value
      // in place.
      maxValue = chartDataSource.getMaxValue();
    }else
      maxValue = 0;
    checkTime();
    notifyListener();
  }

  public void changeFactor(double factor) {
    if (chartDataSource != null){
      chartDataSource.changeFactor(factor);
      maxValue = chartDataSource.getMaxValue();
    }else
      maxValue = 0;
    // checkTime is skipped because the factor changes only corrected values, not times.
    notifyListener();
  }

  /**
   * With no source, both times end up 0.
   */
  public void checkTime() {
    minTime = Long.MAX_VALUE;
    maxTime = 0;
    if (chartDataSource != null) {
      minTime = chartDataSource.getMinTime();
      maxTime = chartDataSource.getMaxTime();
    }
    if (minTime == Long.MAX_VALUE)
      minTime = 0;
  }

  public long getMinTime() {
    return minTime;
  }

  public long getMaxTime() {
    return maxTime;
  }

  public double getMaxValue() {
    return maxValue;
  }

  public int getLimesCount() {
    if (chartDataSource != null)
      return chartDataSource.getLimesCount();
    return 0;
  }

  public int getValueCount(){
    if (chartDataSource != null)
      return chartDataSource.getValueCount();
    return 0;
  }

  public double getWorkValue(){
    if (chartDataSource != null)
      return chartDataSource.getWorkValue();
    return 0;
  }


  public double getMaxValueOrg(){
    if (chartDataSource != null)
      return chartDataSource.getMaxValueOrg();
    return 0;
  }

  public String getUnit(){
    if (chartDataSource != null)
      return chartDataSource.getSourceObject().getUnit();
    return "";
  }

}
