/*
 * Groups time-stamped DataRows into consecutive periods of a fixed length in seconds and emits one
 * DataRow per period, stamped at the period's end and holding the per-column sums of the rows in
 * it. The constructor runs init at once: initCurrentTillTime places the first period end after the
 * first row, and each row then passes through add. add accumulates into sum and, once a row
 * reaches currentTillTime, stores the total and calls stepTime to move the end forward. Gaps get
 * zero rows so every period appears, and dataList reads the result by time window.
 */
package frontoffice.Database.AddressBook;

import frontoffice.Database.DataRow;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class DataRowCollector
{
	/**
	 * Output: one summed row per closed period, in time order.
	 */
	ArrayList<DataRow> dataList=new ArrayList<DataRow>();
	/**
	 * End of the period being filled; a row at or after it closes the period. Stays null when the
	 * input list is empty.
	 */
	Calendar currentTillTime=null;
	/**
	 * Start of the first period, one period before the first end; set only by initCurrentTillTime.
	 */
	Calendar validStartTime = null;
	/**
	 * Period length in seconds; initCurrentTillTime and stepTime act on 60, 300, 900, 1800, 3600,
	 * 7200, 86400, 172800, 604800, 2592000 and 31104000, the last two as a calendar month and a
	 * calendar year.
	 */
	int period=0;
	/**
	 * Running per-column totals for the open period, zeroed after each period is stored.
	 */
	double[] sum =null;
	DataRow value=null;
	int dataType=0;
	long tillTime=0;
	/**
	 * Input rows, expected in ascending time order since periods only move forward.
	 */
	ArrayList<DataRow> list= null;
	int colCount=0;
	/**
	 * Zero values for filler rows, sized to the first row's column count.
	 */
	double[] dummyData=null;
	
	public DataRowCollector(int period,ArrayList<DataRow> list)
	{			
		super();
		this.period=period;
		this.list=list;
		init();
	}
	public void init()
	{
		DataRow dummy = null;
		// With an empty list nothing is set up, the loop below does nothing and dataList stays
		// empty.
		if(list.size() >0)
		{
			dummy = list.get(0);
			colCount = dummy.getSize();
			dummyData=new double[colCount];
			for(int i=0;i<dummyData.length;i++)
				dummyData[i]= 0;
			sum=new double[colCount];
			for(int i=0;i<sum.length;i++)
				sum[i]=0;			
			initCurrentTillTime(dummy);
			// A first row lying exactly on the start of its period belongs to the previous period,
			// so it is dropped; e.g. for 900 a row at 10:30:00 gives an end of 10:45:00 and a
			// start of 10:30:00. The removal changes the caller's list.
			if(dummy.getTime() <= validStartTime.getTimeInMillis())
			{
				list.remove(0);
			}
		}
		for(DataRow d :list)
		{
			// When the next row lies beyond the open period, each empty period up to it gets a
			// zero row at its end time; every add of such a row closes a period and steps
			// currentTillTime, so the loop stops once the end has reached the row's time.
			if(currentTillTime != null && currentTillTime.getTimeInMillis() < d.getTime())
			{
				// fill empty periods up to this row with zero rows
				dummy = new DataRow(currentTillTime.getTimeInMillis(),dummyData);
				while(dummy.getTime() < d.getTime())
				{
					add(dummy);
					dummy = new DataRow(currentTillTime.getTimeInMillis(),dummyData);
				}
			}
			add(d);
		}
		// A final zero row at the current end closes the last, partly filled period so its total
		// is stored too.
		if(currentTillTime != null)
		{
			dummy = new DataRow(currentTillTime.getTimeInMillis(),dummyData);
			add(dummy);
		}
	}
	/**
	 * Sorts by time in whole seconds: the difference is divided by 1000 before the int cast, so
	 * rows less than a second apart compare as equal.
	 */
	protected static void sortByTime(ArrayList<DataRow> list)
	{
		Comparator<DataRow> myComparator;
		myComparator = new Comparator<DataRow>()
		{
			public int compare(DataRow o1, DataRow o2)
			{
				int result=0;
				result=(int) ((o1.getTime()-o2.getTime())/1000);
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}
	static int xx=0;
	protected void add(DataRow data)	{
		double[] v=data.getValues();
		// A row wider than the first one grows sum, keeping the totals gathered so far.
		if(sum.length<v.length){
			double[] d=new double[v.length];
			for(int i=0;i<d.length;i++)
				d[i]=0;
			for(int i=0;i<sum.length;i++)
				d[i]=sum[i];
			sum=d;
		}
		for(int i=0;i<v.length;i++){
			// NaN values are skipped so one missing reading does not turn the whole period total
			// into NaN.
			if(!Double.isNaN(v[i]))
				sum[i]+=v[i];
		}
		Date time = new Date(data.getTime());
		// The row is summed before this check, so a row stamped exactly at the period end counts
		// in the period it closes. One call closes at most one period; init inserts zero rows
		// first so the end has caught up with the row.
		if (time.compareTo(currentTillTime.getTime()) >= 0)
		{
			long timeStamp = currentTillTime.getTime().getTime();
			
			value = new DataRow(timeStamp, sum);
			dataList.add(value);
			for (int i = 0; i < sum.length; i++)
			{
				sum[i] = 0;
			}
			stepTime(data);
		}
	}

	/**
	 * Rounds the first row's time up to the next period boundary in the calendar from
	 * DateTool.getGermanCalendar and sets validStartTime one period earlier. Milliseconds are
	 * cleared first; periods of a day or longer start at FODate.getDayStartHour().
	 */
	protected void initCurrentTillTime(DataRow data)
	{
		currentTillTime = DateTool.getGermanCalendar();
		currentTillTime.setTimeInMillis(data.getTime());
		validStartTime=DateTool.getGermanCalendar();
		currentTillTime.set(Calendar.MILLISECOND, 0);
		switch (this.period)
		{
			case 60 :
				currentTillTime.set(Calendar.SECOND, 0);
				currentTillTime.add(Calendar.MINUTE, 1);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.MINUTE, -1);
				break;
			case 300 :
			{
				int s = currentTillTime.get(Calendar.MINUTE);
				// Rounds the minute up to the next multiple of five, always moving forward: minute
				// 37 gives 40, minute 35 gives 40, and minute 57 gives 60, which a lenient
				// Calendar carries into the next hour.
				s += (5 - (s % 5));
				currentTillTime.set(Calendar.MINUTE, s);
				currentTillTime.set(Calendar.SECOND, 0);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.MINUTE, -5);
				break;
			}
			case 900 :
			{
				// E.g. 10:37:20 ends at 10:45:00, and 10:50:00 ends at 11:00:00.
				if (currentTillTime.get(Calendar.MINUTE) < 15)
					currentTillTime.set(Calendar.MINUTE, 15);
				else if (currentTillTime.get(Calendar.MINUTE) < 30)
					currentTillTime.set(Calendar.MINUTE, 30);
				else if (currentTillTime.get(Calendar.MINUTE) < 45)
					currentTillTime.set(Calendar.MINUTE, 45);
				else
				{
					currentTillTime.set(Calendar.MINUTE, 0);
					currentTillTime.add(Calendar.HOUR_OF_DAY, 1);
				};
				currentTillTime.set(Calendar.SECOND, 0);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.MINUTE, -15);
				break;
			}
			case 1800 :
			{
				if (currentTillTime.get(Calendar.MINUTE) < 30)
					currentTillTime.set(Calendar.MINUTE, 30);
				else
				{
					currentTillTime.set(Calendar.MINUTE, 0);
					currentTillTime.add(Calendar.HOUR_OF_DAY, 1);
				}
				;
				currentTillTime.set(Calendar.SECOND, 0);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.MINUTE, -30);
				break;
			}
			case 3600 :
				currentTillTime.add(Calendar.HOUR_OF_DAY, 1);
				currentTillTime.set(Calendar.MINUTE, 0);
				currentTillTime.set(Calendar.SECOND, 0);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.HOUR_OF_DAY, -1);
				break;
			case 7200 :
				// Rounds the hour down to an even value, then adds two: 13:20 becomes 12:20 and
				// then 14:20, and the minutes are cleared below to give 14:00.
				currentTillTime.set(Calendar.HOUR_OF_DAY,
						currentTillTime.get(Calendar.HOUR_OF_DAY)
								- (currentTillTime.get(Calendar.HOUR_OF_DAY) % 2));
				currentTillTime.add(Calendar.HOUR_OF_DAY, 2);
				if(currentTillTime.getTimeInMillis()<data.getTime())
					currentTillTime.add(Calendar.DAY_OF_YEAR, 2);
				currentTillTime.set(Calendar.MINUTE, 0);
				currentTillTime.set(Calendar.SECOND, 0);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.HOUR_OF_DAY, -2);
				break;
			case 86400 :
				currentTillTime.add(Calendar.DAY_OF_YEAR, 1);
				currentTillTime.set(Calendar.HOUR_OF_DAY, FODate
						.getDayStartHour());
				currentTillTime.set(Calendar.MINUTE, 0);
				currentTillTime.set(Calendar.SECOND, 0);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.DAY_OF_YEAR, -1);
				break;
			case 172800 :
				currentTillTime.add(Calendar.DAY_OF_YEAR, 2);
				currentTillTime.set(Calendar.HOUR_OF_DAY, FODate
						.getDayStartHour());
				currentTillTime.set(Calendar.MINUTE, 0);
				currentTillTime.set(Calendar.SECOND, 0);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.DAY_OF_YEAR, -2);
				break;
			case 604800 :
				// Moves to the next week, then to its first day as the calendar reports it.
				currentTillTime.add(Calendar.WEEK_OF_YEAR, 1);
				currentTillTime.set(Calendar.DAY_OF_WEEK, currentTillTime
						.getFirstDayOfWeek());
				currentTillTime.set(Calendar.HOUR_OF_DAY, FODate
						.getDayStartHour());
				currentTillTime.set(Calendar.MINUTE, 0);
				currentTillTime.set(Calendar.SECOND, 0);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.WEEK_OF_YEAR, -1);
				break;
			case 2592000 :
				currentTillTime.add(Calendar.MONTH, 1);
				currentTillTime.set(Calendar.DAY_OF_MONTH, 1);
				currentTillTime.set(Calendar.HOUR_OF_DAY, FODate
						.getDayStartHour());
				currentTillTime.set(Calendar.MINUTE, 0);
				currentTillTime.set(Calendar.SECOND, 0);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.MONTH, -1);
				break;
			case 31104000 :
				currentTillTime.add(Calendar.YEAR, 1);
				currentTillTime.set(Calendar.MONTH, 0);
				currentTillTime.set(Calendar.DAY_OF_MONTH, 1);
				currentTillTime.set(Calendar.HOUR_OF_DAY, FODate
						.getDayStartHour());
				currentTillTime.set(Calendar.MINUTE, 0);
				currentTillTime.set(Calendar.SECOND, 0);
				validStartTime.setTime(currentTillTime.getTime());
				validStartTime.add(Calendar.YEAR, -1);
				break;
		}
	}//End initCurrentTillTime	
	/**
	 * Advances currentTillTime by one period in calendar units, so month and year periods follow
	 * real month and year lengths rather than a fixed count of seconds.
	 */
	protected void stepTime(DataRow data)
	{
		if(this.period == 31104000)
			currentTillTime.add(Calendar.YEAR, 1);
		else if(this.period == 2592000)
			currentTillTime.add(Calendar.MONTH, 1);
		else if(this.period == 604800)
			currentTillTime.add(Calendar.WEEK_OF_YEAR, 1);
		else if(this.period == 86400)
			currentTillTime.add(Calendar.DAY_OF_YEAR, 1);
		else if(this.period == 172800)
			currentTillTime.add(Calendar.DAY_OF_YEAR, 2);
		else if(this.period == 7200)
			currentTillTime.add(Calendar.HOUR_OF_DAY, 2);
		else if(this.period == 3600)
			currentTillTime.add(Calendar.HOUR_OF_DAY, 1);
		else if(this.period == 1800)
			currentTillTime.add(Calendar.MINUTE, 30);
		else if(this.period == 900)
			currentTillTime.add(Calendar.MINUTE, 15);
		else if(this.period == 300)
			currentTillTime.add(Calendar.MINUTE, 5);
		else if(this.period == 60)
			currentTillTime.add(Calendar.MINUTE, 1);
	}//End stepTime
	/**
	 * Returns the stored rows whose end time lies in (from, till]; since each row carries its
	 * period's end, a period ending exactly at till is included and one ending at from is not.
	 */
	public ArrayList<DataRow> dataList(long from,long till)	{
		ArrayList<DataRow> list=new ArrayList<DataRow>();

		
		for(DataRow t :dataList)
		{
			if(t.getTime() > from && t.getTime() <= till)
				list.add(t);
		}
		
		return list;
	}//End dataList	
	public void show()	{
		for(DataRow t :dataList)
		{
			FODebug.println("tv:"+t);
		}
	}//End show
	/**
	 * Builds rows every five minutes, each {1,2}, from day start on the 1st to day start on the
	 * 2nd of the current month, then collects them into 15-minute periods and prints the result.
	 * The first row lies on a period start and is dropped, so each period gets three rows and sums
	 * to {3,6}. The last period holds only two rows and is closed by the final zero row, giving
	 * {2,4}.
	 */
	public static void main(String[] args)	{
		ArrayList<DataRow> list=new ArrayList<DataRow>();		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MILLISECOND, 0);
		
		Calendar ct = Calendar.getInstance();
		ct.setTimeInMillis(System.currentTimeMillis());
		ct.set(Calendar.SECOND, 0);
		ct.set(Calendar.MINUTE, 0);
		ct.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		ct.set(Calendar.DAY_OF_MONTH, 2);
		ct.set(Calendar.MILLISECOND, 0);
		long till=ct.getTimeInMillis();
		DataRow t;
		double[] values ={1d,2d};	
		while(c.getTimeInMillis()<till){
			t=new DataRow(c.getTimeInMillis(), values);
			list.add(t);
			c.add(Calendar.MINUTE, 5);
			FODebug.println("t:"+t);
		}

		DataRowCollector d=new DataRowCollector(15*60, list);
		d.show();
	}//End main
}
