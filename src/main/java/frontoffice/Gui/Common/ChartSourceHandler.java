/*
 * Keeps a list of chart data sources with no duplicates, the listeners to tell about changes, and
 * the time span the sources cover. Each method that changes the list or the sources calls
 * checkTime and then notifies every listener, so a listener reading getMinTime or getMaxTime sees
 * the new span. removeAll does nothing when given an empty list. chartDataSources hands out the
 * live list, and changes made through it neither recompute the span nor notify anyone.
 */
package frontoffice.Gui.Common;

import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;

public class ChartSourceHandler {
	
  ArrayList<IChartSourceHandler> listenerList = new ArrayList<IChartSourceHandler>();
  ArrayList<ChartDataSource> list = new ArrayList<ChartDataSource>();
  
  /**
   * Span in milliseconds, recomputed by checkTime; both are 0 while the list is empty.
   */
  long minTime = 0;
  long maxTime = 0;
  
  public ArrayList<ChartDataSource> chartDataSources() {
  	return list;
  }
  
  public int size() {
  	return list.size();
  }
  
  public void remove(ChartDataSource source) {
	  list.remove(source);
	  checkTime();
	  for (IChartSourceHandler l : listenerList) {
	     l.chartSourceHandlerChanged();
	  }
  }

  public void remove(int index) {
	  list.remove(index);
	  checkTime();
	  for (IChartSourceHandler l : listenerList) {
	     l.chartSourceHandlerChanged();
	  }
  }
  
  public void notifyListener() {
	  for (IChartSourceHandler l : listenerList) {
	     l.chartSourceHandlerChanged();
	  }
  }

  public void removeAll(ArrayList<ChartDataSource> sources) {
	  if (sources.size() > 0) {
		  list.removeAll(sources);
		  checkTime();
		  notifyListener();
	  }
  }
  
  public void clear() {
	  list.clear();
	  checkTime();
	  notifyListener();
  }

  public void add(ChartDataSource source) {
	  // contains compares with equals, so an equal source already in the list is skipped and no
	  // listener is told.
	  if (!list.contains(source)) {
		  list.add(source);
		  checkTime();
		  notifyListener();
	  }
  }
  
  /**
   * Linear search that returns the first source whose source object equals obj, or null if none
   * matches.
   */
  public ChartDataSource getChartDataSource(TimeValueInterface obj) {
	  ChartDataSource ret = null;
	  
	  for (ChartDataSource source : list) {
		  if (source.getSourceObject().equals(obj)) {
			  ret = source;
			  break;
		  }
	  }

	  return ret;
  }

  /**
   * Duplicates are filtered one by one, but the span is recomputed and the listeners are notified
   * even when nothing new was added.
   */
  public void addAll(ArrayList<ChartDataSource> sourceList) {
	  for (ChartDataSource source : sourceList) {
		  if (!list.contains(source)) {
			  list.add(source);
		  }
	  }
	  checkTime();
	  notifyListener();
  }

  
  public void addListener(IChartSourceHandler l) {
  	listenerList.add(l);
  }

  public void changeTime(long from, long till) {
	  for (ChartDataSource source : list ) {
		  source.changeTime(from, till);
	  }	   
	  checkTime();
	  notifyListener();
  }

  public void changeTime(long lastFrom, long lastTill, int timeBase) {
		for (ChartDataSource source : list) {
			source.changeTime(lastFrom, lastTill, timeBase);
		}	
		checkTime();
		notifyListener();
  }

  public void changeMode(boolean isPower) {
	  for (ChartDataSource source : list) {
		  source.changeMode(isPower);
	  }
	  checkTime();
	  notifyListener();
  }
  
  public void checkTime() {
	  // Starts from extremes so that the first source sets both bounds. For example, sources with
	  // minimum times of 100 s and 50 s give minTime 50000 ms.
	  minTime = Long.MAX_VALUE;
	  maxTime = 0;
	  // The sources hold their times in seconds; the span is kept in milliseconds, as the charts
	  // read it.
	  for (ChartDataSource source : list) {
		  if (source.getMinTime() * 1000L < minTime) minTime = source.getMinTime() * 1000L;
		  if (source.getMaxTime() * 1000L > maxTime) maxTime = source.getMaxTime() * 1000L;
	  }
	  // With no sources the minimum would stay at Long.MAX_VALUE, so it is reset to give an empty
	  // 0..0 span.
	  if (minTime == Long.MAX_VALUE) minTime = 0;
  }

  public long getMinTime() {
	  return minTime;
  }

  public long getMaxTime() {
	  return maxTime;
  }
  
}
