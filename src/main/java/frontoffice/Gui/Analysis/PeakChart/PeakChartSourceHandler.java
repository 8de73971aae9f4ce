/*
 * Holds the one data source currently shown, caches its first and last times, and notifies the
 * registered listeners in registration order after each set, clear or time change. The times are
 * recomputed before each notification, so listeners read current values.
 */
package frontoffice.Gui.Analysis.PeakChart;

import java.util.ArrayList;
import java.util.Iterator;

public class PeakChartSourceHandler {
	
	ArrayList<IChartSourceHandler> listenerList=new ArrayList();
	PeakChartDataSource chartDataSource=null;
	long minTime=0;
	long maxTime=0;
	double maxValue=0;
	
	public PeakChartDataSource getChartDataSource() {
		return chartDataSource;
	}
	public void remove( ) {
		chartDataSource=null;
	}
	public void notifyListener() {
		Iterator<IChartSourceHandler> it = listenerList.iterator();
		while ( it.hasNext() ) {
			IChartSourceHandler listener=it.next();
			listener.chartSourceHandlerChanged();
		}
		
	}

	public void clear() {
		chartDataSource=null;
		checkTime();
		notifyListener();
		
	}
	
	public void set(PeakChartDataSource source ) {
		chartDataSource = source;
		checkTime();
		notifyListener();
	}
	public void addListener( IChartSourceHandler l ) {
		listenerList.add(l);
	}
	/**
	 * Listeners are notified even when there is no source, so they redraw empty.
	 */
	public void changeTime( long from, long till, int type ) {
		if ( chartDataSource != null ) {
			chartDataSource.changeTime( from, till, type );
		}
		checkTime();
		notifyListener();
	}
	
	/**
	 * Without a source both times end at 0, the same as for an empty source; PeakChart treats a
	 * minimum of 0 as no data.
	 */
	public void checkTime( ) {
		minTime=Long.MAX_VALUE;
		maxTime=0;
		if ( chartDataSource != null ) {
			minTime=chartDataSource.getMinTime();
			maxTime=chartDataSource.getMaxTime();
		}
		if ( minTime == Long.MAX_VALUE )
			minTime=0;
	}
	
	public long getMinTime( ) {
			return minTime;
	}
	public long getMaxTime( ) {
		return maxTime;
	}
}
