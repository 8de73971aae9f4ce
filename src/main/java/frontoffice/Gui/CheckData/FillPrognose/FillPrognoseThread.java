/*
 * A worker that replaces zero readings of one channel in a time range with forecasts derived from
 * past weeks. calcValues reads the month before the range and calls calc repeatedly. Each calc
 * call averages the last four weeks or fewer slot by slot, scales the result by the trend between
 * the two most recent weeks, and forecasts one more week. run keys the forecast by
 * 15-minute-rounded seconds, writes a matching forecast as the corrected value of each stored
 * reading that is exactly 0.0, and calls the frame's setReady in finally.
 */
package frontoffice.Gui.CheckData.FillPrognose;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

public class FillPrognoseThread extends Thread
{
	FillPrognoseFrame frame = null;
	Channel channel = null;

	long from = 0;
	long till = 0;
	int type = 0;
	
	public FillPrognoseThread(FillPrognoseFrame frame, Channel channel, long from, long till, int type)
	{
		this.frame = frame;
		this.channel = channel;
		this.from = from;
		this.till = till;
		this.type = type;
	}

	public void run()
	{
		try
		{
			ChannelData v = null;
			ChannelData current = null;
			DBObjectList<DataSet> list = channel.getDevice().dataSets( channel.getChannelNr(), from, till);
			ArrayList<TimeValue> prognoseList = calcValues(from, till);
			HashMap<Integer, TimeValue> map = new HashMap<Integer, TimeValue>();
			for(TimeValue t: prognoseList)
			{
				// Keys are whole seconds at 15-minute steps, in the same unit round15Min below
				// returns, so the lookup in the next loop matches.
				map.put((int)(t.round15Min()/1000), t);
				FODebug.println(DateTool.getTimeString(t.getTime())+" P:"+t.getValue());
			}
			
			TimeValue p = null;

			for(DataSet d: list)
			{
				current = d.getChannelData(channel.getChannelNr());
				FODebug.println(DateTool.getTimeString(d.getTimeStamp())+"C:"+(current != null ? current.getValue() : null));
				// Only an exact 0.0 counts as missing, and data sets without data for this channel
				// are skipped.
				if (current != null && current.getValue() == 0.0)
				{
					p = map.get(round15Min(d.getTimeStamp()));
					if (p != null)
					{
						// Correction type 2 is the same type FillDataThread sets on filled
						// entries.
						current.setCorrectedType(2);
						current.setCorrectedValue(p.getValue());
						current.store();
						FODebug.println("V:"+p.getValue());

					}
				}
			}
			for(DataSet d: list)
			{
				current = d.getChannelData(channel.getChannelNr());
				if (current != null)
				{
					current.getValue();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// In finally, so the frame's start button is enabled again even when the run fails.
			frame.setReady();
		}
		
	}

	/**
	 * Rounds to the nearest quarter hour and returns epoch seconds as int; for example 12:07:29
	 * rounds down to 12:00, while 12:07:30 (m = 450000) rounds up to 12:15.
	 */
	public int round15Min(long time)
	{
		long ret = time;
		long m = time % (900*1000) ;
		if ( m > 0)
		{
			if (m < 900*1000/2)
			{
				ret -= m;
			}
			else
			{
				ret += (900*1000 - m);
			}
		}
		time = ret;
		return (int)(time / 1000);
	}


	private ArrayList<TimeValue> calc(ArrayList<TimeValue> basicList)
	{
		ArrayList<TimeValue> resultList = null;

		TimeValue first = basicList.get(0);
		first.round15Min();
		TimeValue last = basicList.get(basicList.size()-1);
		last.round15Min();

		Calendar c = Calendar.getInstance();
		// The calendar starts at the last sample and steps back one week per loop pass.
		c.setTimeInMillis(last.getTime());
		
		long from = 0;
		long till = 0;
		long time = 0;
		
		CalcSum calcSum = null;
		TreeMap<Long, CalcSum> map = new TreeMap<Long, CalcSum>();
		
		// w is both the loop counter for at most four weeks and the weight of that week's samples,
		// so newer weeks count more: 10 at weight 4 and 20 at weight 3 average (40+60)/7 ≈ 14.29.
		int w = 4;
		double [] trend = new double[ w + 1];
		int [] count = new int[w + 1]; 
		
		while(c.getTimeInMillis() > first.getTime() && w > 0)
		{
			trend[w] = 0.0;
			count[w]= 0;
			till = c.getTimeInMillis();
			c.add(Calendar.WEEK_OF_YEAR, -1);
			from = c.getTimeInMillis();
			
			for(TimeValue avgV: basicList)
			{
				if (avgV.getTime() > from && 
					avgV.getTime() <= till)
				{
					avgV.round15Min();
					// The key is the offset from the start of its week window, so the same weekday
					// and time of day fall into one slot in every week.
					time = avgV.getTime() -from;
					
					calcSum = map.get(time);
					if (calcSum == null)
					{
						calcSum = new CalcSum();
						map.put(time, calcSum);
					}
					calcSum.add(w, avgV.getValue());
					trend[w] += avgV.getValue();
					count[w]++;
				}
			}
			w--;
		}

		// w < 3 means both of the two newest weeks were read. Their sample counts must agree
		// within 10%, so 650 against 672 gives 0.967 and passes. Otherwise null is returned and no
		// forecast is made.
		if (w < 3 && count[3] > 0 && count[4] > 0)
		{
			double p = (double)count[4]/(double)count[3];
			FODebug.println("Count:"+count[4]+" / "+count[3]+" P:"+p);

			if (p > 0.9 && p < 1.1)
			{
				// Trend factor: week sums 1100 and 1000 scale every average by 1.1; a zero sum in the
				// earlier week leaves the averages unscaled.
				double f = trend[3] != 0 ? trend[4]/ trend[3] : 1.0;
				FODebug.println("Faktor:"+f);
				
				TimeValue avg = null;
				
				resultList = new ArrayList<TimeValue>();
				
				for(Long t: map.keySet())
				{
					// Adding the slot offset to the last sample's time places the forecast in the
					// week that follows the history.
					avg = new TimeValue(t +last.getTime(), map.get(t).getAVG() * f);
					resultList.add(avg);
				}
				
				TimeValue.sortByTime(resultList);
					
				if (resultList.size() > 2)
				{
					// Averaging the first forecast with the last real value smooths the step where
					// history ends.
					resultList.get(0).setValue((resultList.get(0).getValue()+last.getValue())/(double)2);
				}
				return resultList;
			}
		}
		return null;
	}
	/**
	 * Berechne Werte
	 * 
	 * @param from calculate from
	 * @param till calculate till
	 * @return ArrayList with TimeValues
	 */
	public ArrayList<TimeValue> calcValues(long from, long till)
	{
		ArrayList<TimeValue> startList = null;
		ArrayList<TimeValue> myList = null;
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.add(Calendar.MONTH, -1);

		// History is the month before from, and with two samples or fewer no forecast is
		// attempted.
		ArrayList<TimeValue> basicList = channel.timeValues(c.getTimeInMillis(), from);

		ArrayList<TimeValue> bufferList = null;

		if (basicList == null || basicList.size() <= 2)
		{
			return new ArrayList<TimeValue>();
		}
		
		startList = calc(basicList);

		if (startList != null)
		{
			bufferList = new ArrayList<TimeValue>(startList);
			myList = new ArrayList<TimeValue>();
			myList.addAll(basicList);
			// Each pass feeds history plus all forecasts so far back into calc, so its windows end
			// at the newest forecast and it predicts the following week. The loop stops once a
			// forecast reaches till or calc returns null.
			while(startList  != null &&
				  startList.get(startList.size()-1).getTime() < till)
			{
				myList.addAll(bufferList);
				bufferList = calc(myList);
				if (bufferList == null)
				{
					break;
				}
				startList .addAll(bufferList);
			}
			
			myList.clear();
			// Only forecasts inside (from, till] are kept.
			for(TimeValue t: startList)
			{
				if (t.getTime() > till || t.getTime() <= from)
				{
					myList.add(t);
				}
			}
			startList.removeAll(myList);

			return startList;
		}
		else
		{
			return new ArrayList<TimeValue>();
		}

	}
}
