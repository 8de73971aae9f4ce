/*
 * Loads one time-value source's values for a chosen period and shapes them into DayValue records
 * for charting. The constructor picks the shape from the period: day buckets raw time values into
 * 24 hours, week and month take the source's own peak values, and year folds those into 12 months.
 * getPowerFactor scales values per source kind. The static getName and getOnlyName build display
 * names; getName follows the showOnlyName flag, which all instances share. equals compares source
 * objects.
 */
package frontoffice.Gui.Analysis.PieChart;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Util.DayValue;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

public class PieChartDataSource {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	public static final double HOLEVALUE = 0.000123;
	protected double maxValue=0;
	protected double minValue=0;
	protected boolean showSum = true;
	protected int period = 0;
	protected int type = 0;
	/**
	 * Static, so calling setShowOnlyName on any instance changes naming for all of them.
	 */
	protected static boolean showOnlyName=false;
	protected String xLable=null;
	protected String yLable=null;
	protected String title = null;
	protected String imageName = null;
	protected int color = 0;
	protected ArrayList<DayValue> valueList=null;
	protected TimeValueInterface sourceObject = null;
	long from = 0;
	long till = 0;

	public PieChartDataSource(TimeValueInterface object,long from,long till,int period){
		sourceObject = object;
		this.from = from;
		this.till = till;
		
		// period: 1 = day, 2 = week, 3 = month, 4 = year
		if (period==1){
			// Any period outside 1 to 4 leaves valueList null.
			valueList = getHourPeakValues(sourceObject.timeValues(from, till));
		}else if (period==2){
			valueList=sourceObject.peakValues(from, till);
		}else if (period==3){
			valueList=sourceObject.peakValues(from, till);
		}else if (period==4){
			valueList=getMonthPeakValues(sourceObject.peakValues(from, till));
		}
	}	

	/**
	 * Returns exactly 24 records indexed by hour of day, whatever hours the input covers. Min and
	 * max use the scaled value, while sum keeps raw values; avg is sum / count times the power
	 * factor. For example, values 2 and 4 in one hour with factor 4 give min 8, max 16, sum 6 and
	 * avg 12.
	 */
	public ArrayList<DayValue> getHourPeakValues(ArrayList<TimeValue> valueList){
		ArrayList<DayValue> dayList = new ArrayList<DayValue>();
		int anz = 24;
		double[] min = new double[anz];
		double[] max = new double[anz];
		double[] sum = new double[anz];
		double[] avg = new double[anz];
		int[] countPeriods = new int[anz];
		long[] time = new long[anz];
		Calendar cal = Calendar.getInstance();
		
		for (int i=0;i<anz;i++){
			// Min starts high and max at 0 so the first value replaces both; an hour with no
			// values keeps these starting values and a time of 0.
			min[i]=9999999.0;
			max[i]=0.0;
			sum[i]=0.0;
			avg[i]=0.0;
			countPeriods[i]=0;
			time[i]=0;
		}
		
		for (TimeValue d:valueList){
			cal = Calendar.getInstance();
			
			// step back one minute so a value stamped on the full hour belongs to the preceding hour
			cal.setTimeInMillis(d.getTime());
			cal.add(Calendar.MINUTE, -1);			
			// A value at 10:00 becomes 09:59 and lands in hour 9, while a value at 10:01 lands in
			// hour 10.
			int hour = cal.get(Calendar.HOUR_OF_DAY);			
			// Minutes and seconds are cleared so the stored time is the start of the hour; the
			// last value seen in an hour sets it.
			cal.set(Calendar.MINUTE, 0); 
			cal.set(Calendar.SECOND, 0); 

			
			double lstgVal = d.getValue() * getPowerFactor(sourceObject);
			if (lstgVal>max[hour]){
				max[hour]=lstgVal;
			}
			if (lstgVal<min[hour]){
				min[hour]=lstgVal;
			}
			sum[hour]+=d.getValue();
			countPeriods[hour]+=1;

			time[hour] = cal.getTimeInMillis();
		}	
		
		for (int i=0;i<anz;i++){
			avg[i]=sum[i] / (double)countPeriods[i] * getPowerFactor(sourceObject);
			DayValue t = new DayValue(time[i],countPeriods[i],min[i],max[i],sum[i],avg[i]);
			dayList.add(t);
		}

		return dayList;
	}
	
	/**
	 * Folds day records into exactly 12 records indexed by Calendar.MONTH, with 0 for January.
	 * Months are keyed without the year, so days of the same month in different years share a
	 * bucket. Min and max take the day extremes as given, works and counts add up, and avg is
	 * total work / total count times the power factor.
	 */
	public ArrayList<DayValue> getMonthPeakValues(ArrayList<DayValue> valueList){
		ArrayList<DayValue> monthList = new ArrayList<DayValue>();
		int anz = 12;
		double[] min = new double[anz];
		double[] max = new double[anz];
		double[] sum = new double[anz];
		double[] avg = new double[anz];
		int[] countPeriods = new int[anz];
		long[] time = new long[anz];
		Calendar cal = Calendar.getInstance();
		
		for (int i=0;i<anz;i++){
			min[i]=9999999.0;
			max[i]=0.0;
			sum[i]=0.0;
			avg[i]=0.0;
			countPeriods[i]=0;
		}
		
		for (DayValue d:valueList){
			cal = Calendar.getInstance();
			
			cal.setTimeInMillis(d.getTime());
			
			int month = cal.get(Calendar.MONTH);
			
			if (d.getMaxPower()>max[month]){
				max[month]=d.getMaxPower();
			}
			if (d.getMinPower()<min[month]){
				min[month]=d.getMinPower();
			}
			sum[month]+=d.getWork();
			countPeriods[month]+=d.getCount();
			// The last day seen in a month sets that month's time.
			time[month]=d.getTime();
		}	
		
		for (int i=0;i<anz;i++){
			avg[i]=sum[i] / (double)countPeriods[i] * getPowerFactor(sourceObject);
			DayValue t = new DayValue(time[i],countPeriods[i],min[i],max[i],sum[i],avg[i]);
			monthList.add(t);
		}

		return monthList;
	}	
		
	/**
	 * Factor applied to values; it stays 1 unless the source kind supplies one. For clearing
	 * points it is 3600 over the clearing period, so a period of 900 gives 4. If a getter throws,
	 * the error goes to ErrorHandler and 1 is returned.
	 */
	public static double getPowerFactor(TimeValueInterface source){
		double powerFactor=1;
		
		try{
			if (source instanceof Channel) {
				Channel channel = (Channel)source;
				powerFactor = channel.getPowerFactor();
			}else if (source instanceof MPDataSource) {
				MPDataSource measurePos = (MPDataSource)source;
				powerFactor = measurePos.getPowerFactor();
			}else if (source instanceof CPDataSource) {
				CPDataSource cpDataSource = (CPDataSource)source;
				powerFactor = 3600.0 / cpDataSource.getClearingPoint().getPeriod();
			}else if (source instanceof StructureDataSource) {
				StructureDataSource structureDataSource = (StructureDataSource)source;
				powerFactor = structureDataSource.getPowerFactor();
			}
		}catch(Exception e){
			ErrorHandler.getDefault().add(e);
		}
		return powerFactor;
	}

	/**
	 * Channels show "device/channel" unless showOnlyName is set, other known kinds give their own
	 * name, and unknown kinds leave the name empty.
	 */
	public static String getName(TimeValueInterface source){
		String name = "";
		
		try{
			if (source instanceof Channel) {
				Channel channel = (Channel)source;
				if (showOnlyName){
					name = channel.getName();
				}else{
					name = channel.getDevice().getName() + "/" + channel.getName();
				}
			}else if (source instanceof MPDataSource) {
				MPDataSource measurePos = (MPDataSource)source;
				name = measurePos.getName();
			}else if (source instanceof CPDataSource) {
				CPDataSource cpDataSource = (CPDataSource)source;
				name = cpDataSource.getName();
			}else if (source instanceof StructureDataSource) {
				StructureDataSource structureDataSource = (StructureDataSource)source;
				name = structureDataSource.getName();
			}
		}catch(Exception e){
			ErrorHandler.getDefault().add(e);
		}
		return name;
	}
	
	/**
	 * Like getName, but channels always give just the channel name, so slice keys in PieChart do
	 * not change with the flag.
	 */
	public static String getOnlyName(TimeValueInterface source){
		String name = "";
		
		try{
			if (source instanceof Channel) {
				Channel channel = (Channel)source;
				name = channel.getName();
			}else if (source instanceof MPDataSource) {
				MPDataSource measurePos = (MPDataSource)source;
				name = measurePos.getName();
			}else if (source instanceof CPDataSource) {
				CPDataSource cpDataSource = (CPDataSource)source;
				name = cpDataSource.getName();
			}else if (source instanceof StructureDataSource) {
				StructureDataSource structureDataSource = (StructureDataSource)source;
				name = structureDataSource.getName();
			}
		}catch(Exception e){
			ErrorHandler.getDefault().add(e);
		}
		return name;
	}	
	
	public void setSourceObject(TimeValueInterface object){
		sourceObject=object;
	}
	
	public TimeValueInterface getSourceObject(){
		return sourceObject;
	}
	
	public void setShowSum(boolean showSum){
		this.showSum=showSum;
	}
	
	public boolean showSum(){
		return showSum;
	}

	public String getTitle(){
		return title;
	}
	
	public String getXLable(){
		return xLable;
	}
	
	public String getYLable(){
		// Returns the source's unit, not the yLable field.
		return sourceObject.getUnit();
	}

	public String getName(){
		return PieChartDataSource.getName(sourceObject);
	}
	
	public String getUnit(){
		return sourceObject.getUnit();
	}

	public ArrayList<DayValue> values(){
		return valueList;
	}

	/**
	 * Keeps records after from and up to till, so a record stamped exactly at from is left out.
	 */
	public ArrayList<DayValue> values(long from, long till){
		ArrayList<DayValue> list = new ArrayList<DayValue>();
		for (DayValue t : valueList){
			if (t.getTime()>from && t.getTime()<=till){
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
	
	@Override
	public boolean equals(Object o){
		if (o instanceof PieChartDataSource){
			return sourceObject.equals(((PieChartDataSource)o).getSourceObject());
		}else{
			return false;
		}
	}
	
	@Override
	public String toString(){
		return getTitle();
	}

	public ArrayList<DayValue> getValueList() {
		return valueList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isShowOnlyName() {
		return showOnlyName;
	}

	/**
	 * Writes the static flag, which affects every instance and getName.
	 */
	public void setShowOnlyName(boolean showOnlyName) {
		PieChartDataSource.showOnlyName = showOnlyName;
	}
}
