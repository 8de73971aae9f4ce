/*
 * Loads time values from a TimeValueInterface source for a from–till range, scales them by a power
 * factor, inserts hole markers for missing periods and turns them into JFreeChart TimeSeries.
 * getParams reads the unit, period and power factor from the concrete source type into static
 * fields, and getValueList then uses these. The constructor builds the day-value series in slot 0;
 * separate setters fill the average, maximum, minimum and band series into the other slots of
 * timeSeries. initTime then records the first and last times that are not holes.
 */
package frontoffice.Gui.Analysis.BandChart;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.jfree.data.general.SeriesException;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;

public  class MyDataSource
{
	 static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");


	TimeSeries timeseriesAv;
	TimeSeries timeseriesAvOhneTitel ;
	TimeSeries  timeseriesBOben ;
	TimeSeries timeseriesBUnten;
	TimeSeries timeseriesDayValues ;
	TimeSeries timeseriesDayValuesOhneTitel;
	TimeSeries timeseriesMaxValues ;
	TimeSeries timeseriesMinValues ;
	/**
	 * Slots: 0 day values, 1 average, 2 maximum, 3 minimum, 4 upper band, 5 lower band; each slot
	 * stays null until its setter runs.
	 */
	TimeSeries[]  timeSeries = new TimeSeries[6];
	public static final double HOLEVALUE = 123e-6 ;
	protected String xLable = null;
	protected String yLable = null;
	protected String title = null;
	protected String shortTitle= null;
	protected double factor = 1.0;
	long from = 0;
	long till = 0;
	ArrayList<TimeValue> valueList;
	protected double maxValue = 0;
	protected double minValue = 0;
	int minTime = 0;
	int maxTime = 0;
	protected Object sourceObject = null;

	/**
	 * These are static, so all instances share them and every getParams call overwrites them; a
	 * Channel sets no unit and keeps the unit of the previous source, and a Channel with a period
	 * of 60 or less keeps the previous period.
	 */
	static  String unit = "kWh";
	static Integer period = null;
	static  double powerFactor = 1;


	public MyDataSource() {

	}



	/**
	 * getParams runs here and runs again inside getValueList. The title with the unit appended
	 * goes to the parameter, not the field, so the series is named "title [unit]" while getTitle
	 * returns the plain title.
	 */
	public MyDataSource(TimeValueInterface object,long from, long till,String title ,String shortTitle, String xLable)
	{
		sourceObject = object;
		valueList = new ArrayList<TimeValue>();
		this.title = title;
		this.shortTitle = shortTitle;
		this.xLable = xLable;
		this.from = from;
		this.till = till;
		if (yLable == null)
			yLable = " ";
		getParams(object);
		yLable = unit;

		valueList = getValueList(object, from,till);
		title = title +" ["+yLable+"]";
		timeseriesDayValues = createTimeSeries(valueList,title);
		timeseriesDayValuesOhneTitel = createTimeSeries(valueList,"");
		timeSeries[0] = timeseriesDayValues;
		initTime();

	}

		/**
		 * For a CPDataSource the factor is 3600 divided by the clearing point period, so a period
		 * of 900 gives 4. An exception is passed to ErrorHandler and leaves the statics partly
		 * updated.
		 */
		private static void getParams(TimeValueInterface source)
		{
			try {
				if (source instanceof Channel) {
					Channel channel =(Channel) source;
					powerFactor = channel.getPowerFactor();
					if (channel.getPeriod() > 60)
						period = new Integer(channel.getPeriod());
				}
				else if (source instanceof MeasurePos) {
					unit =((MeasurePos)source).getUnit();
					powerFactor = ((MeasurePos)source).getPowerFactor();
					period = new Integer(((MeasurePos)source).getPeriod());
				}
				else if (source instanceof CPDataSource) {
					unit =((CPDataSource)source).getUnit();
					unit = ((CPDataSource)source).getMedium().getUnit();
					powerFactor = 3600d/((CPDataSource)source).getClearingPoint().getPeriod();
					period = new Integer(((CPDataSource)source).getClearingPoint().getPeriod());
				}
				else if (source instanceof StructureDataSource) {
					unit = ((StructureDataSource)source).getUnit();
					unit =((StructureDataSource)source).getMedium().getUnit();
					powerFactor = ((StructureDataSource)source).getPowerFactor();
					period = new Integer(((StructureDataSource)source).getStructure().getPeriod());
				}
			}
			catch (Exception e) {
				ErrorHandler.getDefault().add(e);
			}
		}


	/**
	 * Each source TimeValue is scaled in place by powerFactor. With a period p above 0, holes are
	 * added every p seconds between neighbours: with p=900, values at 1000 and 3700 get holes at
	 * 1900 and 2800 (3700 is excluded because it is not below 3700). With no period, p is 0 and no
	 * gaps are filled.
	 */
	public static ArrayList<TimeValue> getValueList(TimeValueInterface object,long from,long till)
	{
		ArrayList<TimeValue> vList = new ArrayList<TimeValue>();
		TimeValue d = null;
		TimeValue ld = null;


		getParams(object);
		int p = (period != null) ? period.intValue() : 0;
		if (p==2592000)
			p = p + 86400 * 3; // monthly period: widen the gap step by three days
		ArrayList<TimeValue> sourceValues = object.timeValues(from,till);

		for (Iterator<TimeValue> it=sourceValues.iterator(); it.hasNext();  ) {
			d = it.next();
			d.setValue(d.getValue() * powerFactor);
			if ((p > 0) && (ld != null)) {
				for (int t = ld.getTimeInt() + p; t < d.getTimeInt(); t = t + p) {
					vList.add(
							new TimeValue(t * 1000L, 0d, true));
				}
			}
			vList.add(d);
			ld = d;
		}
		return vList;
	}


	/**
	 * Adds calendar days in the default time zone, so across a daylight saving change the result
	 * is not always plus*86400000 ms later.
	 */
	public static long getFromPlus(long from, int plus)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.add(Calendar.DAY_OF_YEAR, plus);
		return c.getTimeInMillis();
	}


	/**
	 * A value is set only while it is still 0, so a second call keeps the first result; if the
	 * list is empty or contains only holes, both stay 0.
	 */
	public void initTime()
	{
		TimeValue d;
		for (Iterator<TimeValue> it=valueList.iterator(); it.hasNext();  ) {
			d =it.next();
			if (!d.isholeValue() && (minTime == 0) )   {
				minTime=d.getTimeInt();
				break;
			}
		}
		for (int i=valueList.size() -1; i>=0; i--) {
			d = valueList.get(i);
			if (!d.isholeValue() &&(maxTime == 0))  {
				maxTime=d.getTimeInt();
				break;
			}
		}

	}



	/**
	 * Holes become null entries, which show as gaps, and negative values are drawn as 0.
	 * addOrUpdate overwrites an existing timestamp; a SeriesException is logged and that value is
	 * skipped. The title is also used as the domain description.
	 */
	public  TimeSeries  createTimeSeries(ArrayList<TimeValue> values,String title)
	{
		TimeSeries timeseries = new TimeSeries(title);
		for (Iterator<TimeValue> it=values.iterator();it.hasNext();  ) {

			TimeValue t =it.next();
			try {
				if (t.isHoleValue)
					timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
				else {

					if (t.getValue() >=0)
						timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), t.getValue());
					else
						timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), 0d);

				}
			}
			catch (SeriesException se) {
				se.printStackTrace();
				FODebug.p("FreechartDifference addFirstDataSource (doppelte Zeit):" + new Date(t.getTime()) + " " + t.getTime());

			}
			catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		timeseries.setDomainDescription(title);


		return timeseries;
	}




	/**
	 * Also builds an untitled copy, but only the titled series goes into slot 1.
	 */
	public void setTimeseriesAv(ArrayList<TimeValue>  values)
	{

		this.timeseriesAv = createTimeSeries(values, res.getString("mittelwert"));
		this.timeseriesAvOhneTitel = createTimeSeries(values, "");
		timeSeries[1] = this.timeseriesAv;
	}

	public void setTimeseriesbOben(ArrayList<TimeValue>  values)
	{
		this.timeseriesBOben = createTimeSeries(values, res.getString("bboben"));
		timeSeries[4] = this.timeseriesBOben;
	}
	public void setTimeseriesbUnten(ArrayList<TimeValue>  values)
	{
		this.timeseriesBUnten = createTimeSeries(values, res.getString("bbunten"));
		timeSeries[5] = this.timeseriesBUnten;
	}


	public void setTimeseriesMaxValues(ArrayList<TimeValue>  values)
	{
		this.timeseriesMaxValues= createTimeSeries(values, res.getString("absmaxwert"));
		timeSeries[2] = this.timeseriesMaxValues;
	}

	public void setTimeseriesMinValues(ArrayList<TimeValue>  values)
	{
		this.timeseriesMinValues = createTimeSeries(values, res.getString("absminwert"));
		timeSeries[3] = this.timeseriesMinValues;
	}

	public TimeSeries getTimeseriesAv()
	{
		return this.timeseriesAv;
	}

	public TimeSeries getTimeseriesBOben()
	{
		return this.timeseriesBOben;
	}

	public TimeSeries getTimeseriesBUnten()
	{
		return this.timeseriesBUnten;
	}

	public TimeSeries getTimeseriesDayValues()
	{
		return this.timeseriesDayValues;
	}

	public TimeSeries getTimeseriesMaxValues()
	{
		return this.timeseriesMaxValues;
	}

	public TimeSeries getTimeseriesMinValues()
	{
		return this.timeseriesMinValues;
	}

	public String getYLable()
	{
		return yLable;
	}
	public String getTitle()
	{
		return title;
	}

	public long getFrom()   {
		return from;
	}


	public long getTill() {
		return till;
	}

	public int getMinTime() {
		return minTime;
	}

	public int getMaxTime() {
		return maxTime;
	}

	public Object getSourceObject()
	{
		return sourceObject;
	}	public TimeSeries[] getTimeSeries() {
		return timeSeries;
	}

}
