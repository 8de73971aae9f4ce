/*
 * Keeps the data sources that a chart and a table draw, and the overall time span they cover.
 * Mutators change the list, recompute minTime and maxTime with checkTime, and then call
 * chartSourceHandlerChanged on each registered listener, so listeners see the updated state.
 */
package frontoffice.Gui.Monitoring.ParaPanel.Chart;

import frontoffice.Gui.Common.IChartSourceHandler;

import java.util.ArrayList;

public class MChartSourceHandler {

	ArrayList<IChartSourceHandler> listenerList = new ArrayList<IChartSourceHandler>();
	ArrayList<MChartDataSource> list = new ArrayList<MChartDataSource>();
	long minTime = 0;
	long maxTime = 0;

	/**
	 * Returns the live list, so callers that edit it skip checkTime and the listeners.
	 */
	public ArrayList<MChartDataSource> chartDataSources() {
		return list;
	}

	public int size() {
		return list.size();
	}

	public void remove(MChartDataSource c) {
		list.remove(c);
		checkTime();
		for (IChartSourceHandler l : listenerList) {
			l.chartSourceHandlerChanged();
		}
	}

	public void remove(int index) {
		list.remove(index);
		for (IChartSourceHandler l : listenerList) {
			l.chartSourceHandlerChanged();
		}
	}

	public void notifyListener() {
		for (IChartSourceHandler l : listenerList) {
			l.chartSourceHandlerChanged();
		}
	}

	public void removeAll(ArrayList<MChartDataSource> l) {
		if (l.size() > 0) {
			list.removeAll(l);
			checkTime();
			notifyListener();
		}
	}

	public void clear() {
		list.clear();
		checkTime();
		notifyListener();
	}

	/**
	 * A source that is already present by equals is ignored, and no listener is notified.
	 */
	public void add(MChartDataSource c) {
		if (!list.contains(c)) {
			list.add(c);
			checkTime();
			notifyListener();
		}
	}

	/**
	 * Skips duplicates as add does, but still recomputes and notifies when nothing new was added.
	 */
	public void addAll(ArrayList<MChartDataSource> list2) {
		for (MChartDataSource c : list2) {
			if (!list.contains(c)) {
				list.add(c);
			}
		}
		checkTime();
		notifyListener();
	}

	public void addListener(IChartSourceHandler l) {
		listenerList.add(l);
	}

	public void changeTime(long from, long till) {
		for (MChartDataSource s : list) {
			s.changeTime(from, till);
		}
		checkTime();
		notifyListener();
	}

	/**
	 * With sources spanning 100..200 and 50..150 the result is 50..200; an empty list gives 0..0
	 * because the MAX_VALUE sentinel is reset.
	 */
	public void checkTime() {
		minTime = Long.MAX_VALUE;
		maxTime = 0;
		for (MChartDataSource s : list) {
			if (s.getMinTime() < minTime) {
				minTime = s.getMinTime();
			}
			if (s.getMaxTime() > maxTime) {
				maxTime = s.getMaxTime();
			}
		}
		if (minTime == Long.MAX_VALUE) {
			minTime = 0;
		}
	}

	public long getMinTime() {
		return minTime;
	}

	public long getMaxTime() {
		return maxTime;
	}
}
