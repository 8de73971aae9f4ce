/*
 * Fills a gap in one channel's readings between two times with values shaped by the channel's
 * recent weekly pattern. The constructor rounds the gap bounds to the channel period and runs
 * init(). init() reads the readings on either side of the gap and builds valueMap, a profile keyed
 * by weekday, hour and minute from five past weeks. list() then walks the gap one period at a time
 * and takes each slot's profile value. For meter counters it also rescales and adds up those
 * values so they run on from the start reading. getValue() serves single times from a cache of
 * that list.
 */
package frontoffice.Gui.CheckData.ChannelGap;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class WeekDataCreator {
	Device device=null;
	Channel channel=null;
	long gapStartTime=0;
	/**
	 * Profile built by init(): the key is DAY_OF_WEEK*100000+HOUR_OF_DAY*1000+MINUTE and the value
	 * is the weighted mean for that slot. It stays empty when either reading around the gap is
	 * missing.
	 */
	HashMap<Long,Double> valueMap=new HashMap<Long,Double>(); 
	long gapEndTime=0;
	/**
	 * For meter counters this is the rise across the gap, set in init(); list() overwrites it with
	 * the reduced share that its own points receive.
	 */
	double consumtion=0;
	double startMeterCount=0;
	boolean isMeterCount=false;
	int period=60;
	DataSet firstDataSet=null;
	ChannelData first=null;
	ChannelData next=null;
	DataSet nextDataSet=null;
	
	public WeekDataCreator(Channel channel,long from,long till) {
		this.channel=channel;
		this.device=channel.getDevice();
		this.period=channel.getPeriod();
		this.gapStartTime=TimeValue.round(from,period);
		this.gapEndTime=TimeValue.round(till,period);
		isMeterCount=channel.isMeterCount();
		init();
	}
	
	public void init () {
		try {

			// Moving the bounds 1000 into the gap lets data sets lying at or just inside the
			// rounded bounds serve as the readings around the gap.
			firstDataSet=DataSet.getLastBefore(device,gapStartTime+1000);
			if (firstDataSet!=null) { 
				nextDataSet=DataSet.getFirstAfter(device,gapEndTime-1000);
				first=firstDataSet.getChannelData(channel.getChannelNr());
			}
			if ((first!=null)&&(nextDataSet!=null)) {
				next=nextDataSet.getChannelData(channel.getChannelNr());
				if (isMeterCount) {
					if (next!=null) {
						// Consumption is the difference between the corrected readings after and
						// before the gap.
						consumtion=next.getCorrectedValue()-first.getCorrectedValue();
					}else {
						FODebug.p("Next is null "+device.getName()+"\\"+channel.getName()+" "+DateTool.getTimeString(gapStartTime)+" - "+DateTool.getTimeString(gapEndTime));			
					}
					startMeterCount=first.getCorrectedValue();
					// A negative difference means the counter went backwards, so the channel's sum
					// over an equally long window right before the gap is used instead.
					if (consumtion<0) { // Es ist ein Enderswert
						consumtion=channel.getSum(gapStartTime- (gapEndTime-gapStartTime),gapStartTime);
					}
				}
				HashMap<Long, ArrayList<TimeValue>> map = new HashMap<Long, ArrayList<TimeValue>>();
				// Reference end is midnight of the gap's start day plus two weeks. It is then
				// pulled back one week at a time until it is no later than the device's last time
				// stamp, so the newest sampled week ends within stored data.
				Calendar cTill=Calendar.getInstance();
				cTill.setTimeInMillis(gapStartTime);
				cTill.set(Calendar.MILLISECOND,0);
				cTill.set(Calendar.SECOND,0);
				cTill.set(Calendar.MINUTE,0);
				cTill.set(Calendar.HOUR_OF_DAY,0);
				cTill.add(Calendar.WEEK_OF_YEAR,2);
				long last=device.getLastTimeStamp();
				while (last<cTill.getTimeInMillis()) {
					cTill.add(Calendar.WEEK_OF_YEAR,-1);
				}			
				Calendar cFrom=Calendar.getInstance();
				cFrom.setTimeInMillis(cTill.getTimeInMillis());
				cFrom.add(Calendar.WEEK_OF_YEAR,-1);
				ArrayList<TimeValue> tList=null;
				ArrayList<TimeValue> myList=null;
				Calendar cNorm=Calendar.getInstance();
				long normTime=0;
				// Reads five consecutive weeks, newest first. Each value's time is replaced by its
				// slot key (Tuesday 14:30 gives 3*100000+14*1000+30 = 314030), so each slot's list
				// holds the newest week's value first.
				for (int i=0;i<5;i++) {
					myList=channel.timeValues(cFrom.getTimeInMillis(),cTill.getTimeInMillis());
					for (TimeValue t:myList) {
						cNorm.setTimeInMillis(TimeValue.round(t.getTime(),period));
						normTime=cNorm.get(Calendar.DAY_OF_WEEK)*100000+cNorm.get(Calendar.HOUR_OF_DAY)*1000+cNorm.get(Calendar.MINUTE);
						t.setTime(normTime);
						tList=map.get(normTime);
						if (tList==null) {
							tList=new ArrayList<TimeValue>();
							map.put(normTime, tList);
						}
						tList.add(t);
					}
					cFrom.add(Calendar.WEEK_OF_YEAR,-1);
					cTill.add(Calendar.WEEK_OF_YEAR,-1);
				} 
				double sum=0;
				double avg=0;
				double g=0;
				double ga=0;
				// Weighted mean per slot, with weights falling from size+1 down to 2 so newer
				// weeks count more. For example, values 10, 20 and 30 get weights 4, 3 and 2:
				// (40+60+60)/9 ≈ 17.78.
				for (Long t:map.keySet()) {
					tList=map.get(t);
					sum=0;
					g=tList.size()+1;
					ga=0;
					for (TimeValue tv:tList) {
						sum+=tv.getValue() *g;
						ga+=g;
						g--;
					}
					if (ga>0) {
						avg=Math.abs(sum/ga);
					}
					// A slot averaging near zero gets a small share of the consumption, so it does
					// not stay at zero when list() scales values by their share of the sum.
					if (avg<0.000001) {
						avg=Math.abs(consumtion/10000);
					}
					valueMap.put(t, avg);
				}
			}else {
				FODebug.p("First is null "+device.getName()+"\\"+channel.getName()+" "+DateTool.getTimeString(gapStartTime)+" - "+DateTool.getTimeString(gapEndTime));			
			}
			
			
		} catch (Exception e) {
			// A failure is only printed, so the object keeps whatever fields were set before it.
			e.printStackTrace();
		}
	}
	
	/**
	 * Liefert true wenn der <code>value</code> ausserhalb des Bereichs zwischen dem ersten und dem naechsten Wert liegt
	 * @param value double
	 * @return  TRUE wenn der Wert nicht im Messbereich liegt
	 */
	
	public boolean notBetween (double value) {
		boolean ret=false;
		// Returns false without checking whenever either reading around the gap is missing or
		// period exceeds 7200.
		if ((next!=null)&&(first!=null)&&(period<=7200)) {
			double vFirst=first.getCorrectedValue();
			double vNext=next.getCorrectedValue();
			if (vFirst<=vNext) {		
				if ((value<vFirst)||(value>vNext)) {
					ret=true;
				}
			}else { // Es ist ein Container der geleert wird 0------->MAx
				if ((value>vFirst)||(value<vNext)) {
					ret=true;
				}		
			}
		}
		return ret;
	}

	public ArrayList<TimeValue> list() {
		ArrayList<TimeValue> myList=new ArrayList<TimeValue>();
		Calendar cStart = Calendar.getInstance();
		cStart.setTimeInMillis(gapStartTime);
		int period=channel.getPeriod();
		TimeValue tv=null;
		double sum=0;
		// The first slot is one period after the gap start, and the loop stops before gapEnd, so
		// neither boundary reading is repeated.
		MeasurePos.stepTime(period,cStart);
		Double value=null;
		// These nested checks only log which piece is missing; they do not change the result.
		if (next==null) {
			if (first!=null) {
				FODebug.p("Time : "+DateTool.getTimeString(firstDataSet.getTimeStamp())+" "+first.getCorrectedValue()+"  next is null");
			}else {
				if ((firstDataSet!=null)&&(nextDataSet!=null)) {
					FODebug.p("Time : "+DateTool.getTimeString(firstDataSet.getTimeStamp())+" "+DateTool.getTimeString(nextDataSet.getTimeStamp())+" first is null");
				}else{
					if (firstDataSet!=null) {
						FODebug.p("Time : "+DateTool.getTimeString(firstDataSet.getTimeStamp())+"  nextDataSet is null");
					}else {
						if (nextDataSet!=null) {
							FODebug.p("Time : "+DateTool.getTimeString(nextDataSet.getTimeStamp())+" firstDataSet is null");
						}
					}
				}
			}
		}
		Double valueBefore=null;
		while (cStart.getTimeInMillis()<gapEndTime) {
			value=getValueForTime(cStart.getTimeInMillis());
			// When a slot has no profile value but the one before had a value, the code scans
			// ahead to the next slot with a profile value and uses the mean of the two. cStart is
			// restored afterwards so the outer loop still visits every slot.
			if ((value==null)&&(valueBefore!=null)) {
				long oldTime=cStart.getTimeInMillis();
				Double valueNext=null;
				do {
					MeasurePos.stepTime(period,cStart);
					valueNext=getValueForTime(cStart.getTimeInMillis());
					
				} while ((valueNext==null)&&(cStart.getTimeInMillis()<gapEndTime));
				if (valueNext!=null) {
					value=(valueBefore+valueNext)/2;
				}
				cStart.setTimeInMillis(oldTime);
			}
			// If there is still no value, the midpoint of the two readings around the gap is used.
			if ((value==null)&&(next!=null)&&(first!=null)) {
				value=(first.getCorrectedValue()+next.getCorrectedValue())/2;
			}
			valueBefore=value;
			if (value!=null) {
				tv = new TimeValue(cStart.getTimeInMillis(),value);
				sum+=tv.getValue();
				myList.add(tv);
			}
			MeasurePos.stepTime(period,cStart);
			
		}
		if (isMeterCount) {
			// n points inside the gap plus the final step to the end reading make n+1 steps, so
			// the points get n/(n+1) of the consumption; for example, consumption 8 over 3 points
			// gives 6.
			consumtion=(consumtion*myList.size())/(myList.size()+1);
			// Verbrauch korrigieren
			if (sum > 0) {
				// Values are scaled to sum to that share and then added up from the start reading:
				// start 100, share 6 and profile 1, 2, 3 give 101, 103 and 106. With a start
				// reading of 0 the offset stays 0, so values are scaled but not accumulated.
				double factor=consumtion/sum;
				double offset=startMeterCount;
				for (TimeValue t:myList) {
					t.setValue(t.getValue()*factor+offset);
					if (startMeterCount!=0) {
						offset=t.getValue();
					}
				}
			}else {
				// When the sum is not positive there is no scaling, and only the offset is added.
				double offset=startMeterCount;
				for (TimeValue t:myList) {
					t.setValue(t.getValue()+offset);
					if (startMeterCount!=0) {
						offset=t.getValue();
					}
				}
			}
		}
		return myList;
	}
	
	
	/**
	 * Uses the same slot key as init(); returns null when no sampled week had a value at that
	 * weekday and time.
	 */
	private Double getValueForTime(long time) {
		time=TimeValue.round(time,period);
		Calendar cNorm=Calendar.getInstance();
		long normTime=0;
		cNorm.setTimeInMillis(time);
		normTime=cNorm.get(Calendar.DAY_OF_WEEK)*100000+cNorm.get(Calendar.HOUR_OF_DAY)*1000+cNorm.get(Calendar.MINUTE);
		Double ret=valueMap.get(normTime);

		return ret;
	}

	/**
	 * Cache of list() by time, built on the first getValue() call, so list() and its change to
	 * consumtion run only once through this path.
	 */
	HashMap<Long,Double> timeValueMap=null;
	public Double getValue(long time) {	
		if (timeValueMap==null) {
			timeValueMap=new HashMap<Long,Double>();
			for (TimeValue t:list()) {
				timeValueMap.put(t.getTime(), t.getValue());
			}
		}
		// The time is rounded to the period before lookup; a time matching no listed step returns
		// null.
		time=TimeValue.round(time,period);
		Double ret=timeValueMap.get(time);
		return ret;
	}
	
	
	
	/**
	 * Test run: deletes the stored data sets in a two-hour window on a test device and rebuilds
	 * that gap from the readings around it. It prints each value, the step differences and the
	 * totals for comparison with the plain consumption.
	 */
	public static void main(String[] args) {
		FODebug.init();
		try {
			Calendar cStart=Calendar.getInstance();
			cStart.set(Calendar.YEAR,2022);
			cStart.set(Calendar.MONTH,0);
			cStart.set(Calendar.DAY_OF_MONTH,28);

			cStart.set(Calendar.HOUR_OF_DAY,2);
			cStart.set(Calendar.MINUTE,0);
			cStart.set(Calendar.SECOND,0);
			cStart.set(Calendar.MILLISECOND,0);
			
			long start=cStart.getTimeInMillis();
			cStart.add(Calendar.HOUR_OF_DAY,2);
			long end=cStart.getTimeInMillis();
			
			DBFactory  factory=TestFactory.getFactory();
			Device device=factory.findDevice("aaa");
			
			Channel channel=device.getChannel(1);		
			// Deleting first turns the window into a real gap, so the two lookups below return the
			// readings around it.
			DataSet.delete(device, start-1000, end);
			DataSet firstDataSet=DataSet.getLastBefore(device,start+1000);
			DataSet nextDataSet=DataSet.getFirstAfter(device,end-1000);
			ChannelData first=firstDataSet.getChannelData(channel.getChannelNr());
			ChannelData next=nextDataSet.getChannelData(channel.getChannelNr());
			double consumtion=next.getCorrectedValue()-first.getCorrectedValue();

			FODebug.p("Start: "+DateTool.getTimeString(firstDataSet.getTimeStamp())+" End: "+DateTool.getTimeString(nextDataSet.getTimeStamp()));
			FODebug.p(first.getCorrectedValue()+"  "+next.getCorrectedValue()+" Verbrauch:"+consumtion);
			
			WeekDataCreator w = new WeekDataCreator(channel,firstDataSet.getTimeStamp(),nextDataSet.getTimeStamp());

			ArrayList<TimeValue> list = w.list();
			double d=list.get(0).getValue()-first.getCorrectedValue();
			TimeValue tl=null;
			for (TimeValue t:list) {
				if (tl!=null) {
					d=t.getValue()-tl.getValue();
				}
				FODebug.p(DateTool.getTimeString(t.getTime())+" "+t.getValue()+" DIF: "+d);
				tl=t;
			}
			double dif=list.get(list.size()-1).getValue()-list.get(0).getValue();
			double dif2=list.get(list.size()-1).getValue()-first.getCorrectedValue();
			FODebug.p("DIF: "+dif);
			FODebug.p("DIF2: "+dif2);
			double a=consumtion/list.size();
			FODebug.p("AVG: "+a);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		System.exit(0);
	}

	public long getGapEndTime() {
		return gapEndTime;
	}
	
}
