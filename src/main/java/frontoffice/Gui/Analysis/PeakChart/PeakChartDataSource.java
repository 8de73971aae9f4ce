/*
 * Holds the peak values of one TimeValueInterface source over a time range, either as day entries
 * or aggregated into twelve month entries. Both constructors load the list at once. changeTime
 * reloads it for a new range and period type, and drops the minute-keyed lookup map so that get
 * rebuilds it on the next call. The minimum and maximum times are the times of the first and last
 * list entries.
 */
package frontoffice.Gui.Analysis.PeakChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.DayValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class PeakChartDataSource {
	public static final double HOLEVALUE = 0.000123; // gibt an, daß eine punkt nicht gemessen wurde  
	protected double maxValue = 0;
	protected double minValue = 0;
	protected boolean showSum = true; // true => summe wird mit dargestellt
	protected int period = 0; // x-PPP-Format
	protected String xLable = null;
	protected String yLable = null;
	protected String title = null;
	protected String imageName = null;
	protected int color = 0;
	protected ArrayList<DayValue> valueList = null;
	protected TimeValueInterface sourceObject = null;
	protected HashMap<Long,DayValue> valueMap=null;
	long from=0;
	long till=0;

	 /**
	  * Loads day peaks; a null yLable is replaced by a single space.
	  */
	 public PeakChartDataSource( TimeValueInterface object, long from,long till, String title, String xLable, String yLable,
		        Integer period)  {
			   this.sourceObject = object;
			   this.from=from;
			   this.till=till;
			   this.title = title;
			   this.xLable = xLable;
			   this.yLable = yLable;
			   if ( yLable == null ) this.yLable = " ";
			   valueList=sourceObject.peakValues(from, till);
		   }
	 /**
	  * Loads month aggregates and leaves the title and both labels null.
	  */
	 public PeakChartDataSource( TimeValueInterface object, long from,long till)  {
		   this.sourceObject = object;
		   this.from=from;
		   this.till=till;
		   
		   valueList=getMonthPeakValues( sourceObject.peakValues(from, till) );
	   }
	   
	   /**
	    * Any type other than DAY or MONTH leaves the list empty after the clear.
	    */
	   public void changeTime( long from,long till, int type ) {
		   valueList.clear();
		   valueMap = null;
		   this.from=from;
		   this.till = till;
		   if ( type == PeakChartDialog.DAY ) {
			   valueList=sourceObject.peakValues(from, till);
		   } else if ( type  == PeakChartDialog.MONTH ) {
			   valueList=getMonthPeakValues( sourceObject.peakValues(from, till) );
		   }
	   }
	   
	   /**
	    * Buckets days by Calendar.MONTH (0 to 11) only, so the same month in different years is
	    * merged. It always returns twelve entries, ordered January to December rather than by
	    * time. For each month it keeps the highest peak with its time, and sums the work and
	    * counts that give the average.
	    */
	   public ArrayList<DayValue> getMonthPeakValues( ArrayList<DayValue> valueList) {

		   ArrayList<DayValue> monthList= new ArrayList<DayValue>();

	    	double min[] = new double[12];
	    	double max[] = new double[12];
	    	double sum[] = new double[12];
	    	double avg[] = new double[12];
	    	int countPeriods[] = new int[12];
	    	long time[] = new long[12];
	    	
			Calendar cal = Calendar.getInstance();
	    	for (int count  : countPeriods ) count = 0;
	    		Iterator<DayValue> it = valueList.iterator();
	    		while ( it.hasNext() ) {
	    			DayValue d = it.next();
		    		cal = Calendar.getInstance();
		    		cal.setTimeInMillis( d.getTime());
		    		int month = cal.get(Calendar.MONTH);
		    		if ( d.getMaxPower() > ( max[month]) ) {
		    			max[month] = d.getMaxPower();
		    			time[month] = d.getTime(); 
		    		}
		    		if ( d.getMaxPower() < ( min[month]) )
		    			min[month]=d.getMinPower();
		    		sum[month]=sum[month]+d.getWork();
		    		countPeriods[month]+=d.getCount();
		    		// If no peak above 0 set the time, this falls back to the first day's time; a
		    		// month with no days keeps time 0.
		    		if ( time[month] == 0 )
		    			time[month] =  d.getTime(); 
		    		FODebug.p("day: "+ DateTool.getTimeString(d.getTime())+" = "+d.getMaxPower() );
		    	}

			
	    	for ( int i = 0 ; i < 12 ; i++ ) {
	    		// Average is work per counted period times the channel power factor: sum 120,
	    		// count 24 and factor 4 give 20. The source object must be a Channel here, or the
	    		// cast throws ClassCastException.
	    		avg[i]=sum[i]/countPeriods[i]*((Channel)sourceObject).getPowerFactor();
		    	DayValue monthValue = new DayValue( time[i],countPeriods[i],min[i],max[i],sum[i],avg[i]);
		    	monthList.add(monthValue);
	    	}
		   return monthList;
	   }
	   
	   
	   public void setSourceObject( TimeValueInterface object ) {
		   this.sourceObject = object;
	   }
	   public TimeValueInterface getSourceObject() {
		   return this.sourceObject;
	   }

	   public void setShowSum( boolean showSum ) {
		   this.showSum = showSum;
	   }
	   
	   public boolean showSum() {
		   return this.showSum;
	   }
	   
	public String getTitle() {
		return this.title;
	}

	public String getXLable() {
		return this.xLable;
	}

	/**
	 * Returns the source object's power unit, not the yLable field.
	 */
	public String getYLable() {
		return this.sourceObject.getPowerUnit();
	}
	public String getUnit() {
		return this.sourceObject.getUnit();
	}

	public ArrayList<DayValue> values() {
		return valueList;
	}
	/**
	 * Keeps entries with from < time <= till, so an entry exactly at from is left out.
	 */
	public ArrayList<DayValue> values(long from, long till) {
			ArrayList<DayValue> list=new ArrayList<DayValue>();
			Iterator<DayValue> it = valueList.iterator();
			while ( it.hasNext() ) {
				DayValue t=it.next();
				if ( t.getTime() > from && t.getTime() <= till) {
					list.add(t);
				}
			}
			return list;
	}

	 
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	
	
	/**
	 * The map is built once from the current list, keyed by times rounded to the minute, so a
	 * lookup at 12:00:20 finds an entry stored at 11:59:50. When two entries round to the same
	 * minute, only the later one is kept.
	 */
	public DayValue get( long time ) {
		if ( valueMap == null ) {
			valueMap = new HashMap<Long,DayValue>();
			Iterator<DayValue> it = values().iterator();
			while ( it.hasNext() ) {
				DayValue v = it.next();
				valueMap.put(round(v.getTime()), v);
			}
		}
		return valueMap.get(round(time));
	}

	public long getMinTime( )  {
		long ret=0;
		// Returns 0 for an empty list, and the handler and chart read 0 as no range.
		if ( values().size() > 0 ) {
			DayValue d=values().get(0);
			ret=d.getTime();
		}
		return ret;
		
	}

	public long getMaxTime( )  {
		long ret=0;
		if ( values().size() > 0 ) {
			DayValue d=values().get(values().size()-1);
			ret=d.getTime();
		}
		
		return ret;
	}
	// rounds to the nearest full minute
	public long round(long time) {
		long ret=time;
		long m = time % 60000;
		// Exactly half a minute rounds up: 75000 ms has a remainder of 15000 and becomes 60000,
		// while 90000 has a remainder of 30000 and becomes 120000.
		if ( m > 0 ) {
			if ( m < 30000 )
				ret-=m;
			else ret+=60000-m;
		}
		return ret;
	}
	/**
	 * Two sources are equal when they wrap equal source objects, whatever their range or values.
	 */
	public boolean equals(Object o) {
		if ( o instanceof PeakChartDataSource) {
			return sourceObject.equals(((PeakChartDataSource)o).getSourceObject());
		} else return false;
	}
	public String toString() {
		return getTitle();
	}
}
