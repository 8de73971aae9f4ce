/*
 * Works out one data source's consumption between from and till when the object is built. It first
 * looks for a meter on the source, or on the source's measure position. Failing that, it looks for
 * a channel the same way. A channel that keeps meter counts gives start and end counts, and the
 * sum is their difference. Other channels give a sum over the range directly. The meter path reads
 * stored meter counts instead. The report reads the results through the getters.
 */
package frontoffice.Database.Reporting.Customer.EWE.MonthReport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.TimeValue;

import java.util.Iterator;

public class MonthValueData
{
	/**
	 * Counts, end time and sum stay at their zero defaults when no reading is accepted, so a
	 * caller cannot tell a missing reading from a real zero without checking valid.
	 */
	double startMeterCount=0.0;
	double endMeterCount=0.0;
	long endTime=0;
	double sum=0.0;
	long from=0;
	long till=0;
	String meterName=null;
	StructureDataSource source=null;
	
	/**
	 * Set true as soon as either bound gets a reading, or a channel gives a sum, so a result can
	 * be valid while sum is still 0.0.
	 */
	boolean valid=false;
	
	/**
	 * init runs here, so every value is computed once, at construction; calling init again writes
	 * over the same fields without resetting them first.
	 */
	public MonthValueData(StructureDataSource source,long from,long till)
	{
		this.source=source;
		this.from=from;
		this.till=till;
		
		init();
	}
	
	public void init()
	{
		Meter meter=source.getMeter();
		if (meter==null)
		{
			MeasurePos mp=source.getMeasurePos();
			if (mp!=null)
			{
				try
				{
					Iterator<MPDataSource> i=mp.mpDataSources().iterator();
					while (i.hasNext())
					{
						MPDataSource mpds=i.next();
						// Takes the first measure-position data source, in iteration order, whose
						// validity spans from, that has a meter, and whose last value is not
						// earlier than from; an exception here is printed and leaves meter null,
						// so the channel path is tried.
						if ((mpds.getValidFrom()<=from)&&(mpds.getValidTill()>=from)&&(mpds.getMeter()!=null)&&(mpds.getLastValue().getTime()>=from))
						{
							meter=mpds.getMeter();
							break;
						}
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		// The channel path runs only when neither the source nor its measure position gave a
		// meter.
		if (meter==null)
		{
			Channel channel=source.getChannel();
			if (channel==null)
			{
				try
				{
					MeasurePos mp=source.getMeasurePos();
					if (mp!=null)
					{
						Iterator<MPDataSource> i=mp.mpDataSources().iterator();
						while (i.hasNext())
						{
							MPDataSource mpds=i.next();
							if ((mpds.getValidFrom()<=from)&&(mpds.getValidTill()>=from)&&(mpds.getChannel()!=null)&&(mpds.getLastValue().getTime()>=from))
							{
								channel=mpds.getChannel();
								break;
							}
						}
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
			if (channel!=null)
			{
				try
				{
					// The name falls back from the channel to its device, and then to an empty
					// string, so meterName is never null after this block unless an exception is
					// thrown.
					if ((channel.getMeterName()!=null)&&(channel.getMeterName().length()>0)) this.meterName=channel.getMeterName();
					else
					{
						if ((channel.getDevice().getMeterName()!=null)&&(channel.getDevice().getMeterName().length()>0)) this.meterName=channel.getDevice().getMeterName();
						else this.meterName="";
					}
					if (channel.isMeterCount())
					{
						// With from at 00:00, a count stamped 23:30 the day before is accepted,
						// while one stamped exactly 23:00 is rejected, because the comparison is
						// strict.
						TimeValue tvFrom=channel.getMeterCount(from);
						TimeValue tvTill=channel.getMeterCount(till);
						// meter counts older than one hour before the bound are ignored
						if ((tvFrom!=null)&&(tvFrom.getTime()>(from-60*60000)))
						{
							startMeterCount=tvFrom.getCorrectedValue();
							valid=true;
						}
						if ((tvTill!=null)&&(tvTill.getTime()>(till-60*60000)))
						{
							endMeterCount=tvTill.getCorrectedValue();
							endTime=tvTill.getTime();
							valid=true;
						}
						// A sum is only taken when both bounds are accepted, the end reading is
						// later than the start reading, and the count did not drop; start 1200.5
						// and end 1350.0 give 149.5, while an end count of 1100.0 leaves sum at
						// 0.0.
						if ((tvFrom!=null)&&(tvFrom.getTime()>(from-60*60000))&&(tvTill!=null)&&(tvTill.getTime()>tvFrom.getTime())&&(endMeterCount>=startMeterCount))
						{
							sum=endMeterCount-startMeterCount;
						}
					}
					else
					{
						if (channel.canSum())
						{
							// A channel that cannot sum and has no meter counts leaves valid
							// false.
							sum=channel.getSum(from, till);
							valid=true;
						}
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		else
		{
			meterName=meter.getMeterNumber();
			try
			{
				MeterData mdFrom=MeterData.getLast(meter,from);
				// The end lookup reaches one hour (60*60000 ms) past till, while the start lookup
				// uses from unchanged.
				MeterData mdTill=MeterData.getLast(meter,till+60*60000);
				if (mdFrom!=null) startMeterCount=mdFrom.getMeterCount();
				if (mdTill!=null)
				{
					endMeterCount=mdTill.getMeterCount();
					endTime=mdTill.getTimeStamp();
					// On this path only the end reading sets valid, and the sum has no check for a
					// falling count, so it can come out negative.
					valid=true;
				}
				if ((mdFrom!=null)&&(mdTill!=null))
				{
					sum=endMeterCount-startMeterCount;
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}		
	}
	public String getName()
	{
		return source.getName();
	}
	public StructureDataSource getSource()
	{
		return source;
	}
	public String getUnit()
	{
		return source.getUnit();
	}
	public Structure getStructure()
	{
		return source.getStructure();
	}
	public boolean canSum()
	{
		return source.canSum();
	}
	public double getStartMeterCount()
	{
		return startMeterCount;
	}
	/**
	 * The setters overwrite computed values and leave valid unchanged.
	 */
	public void setStartMeterCount(double startMeterCount)
	{
		this.startMeterCount=startMeterCount;
	}
	public double getEndMeterCount()
	{
		return endMeterCount;
	}
	public void setEndMeterCount(double endMeterCount)
	{
		this.endMeterCount=endMeterCount;
	}
	public double getSum()
	{
		return sum;
	}
	public void setSum(double sum)
	{
		this.sum=sum;
	}
	public String getMeterName()
	{
		return meterName;
	}
	public void setMeterName(String meterName)
	{
		this.meterName=meterName;
	}
	public boolean isValid()
	{
		return valid;
	}
	public void setValid(boolean valid)
	{
		this.valid=valid;
	}
	/**
	 * Returns 0 when no end reading was accepted.
	 */
	public long getEndTime()
	{
		return endTime;
	}
}
