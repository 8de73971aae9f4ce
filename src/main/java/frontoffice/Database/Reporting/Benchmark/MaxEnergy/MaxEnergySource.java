/*
 * Supplies the rows and averages for the maximum-energy benchmark report to JasperReports. The
 * data constructor computes everything at once: for each StructureDataSource it derives cost per
 * area, cost per staff, cost per hour and an alarm count, then sorts the rows by cost per area in
 * descending order, keeps the first ten and stores formatted averages of those rows in the public
 * string fields. create(JasperReport) wraps the cached list in a bean data source, while the
 * no-argument constructor serves ten fixed sample rows instead. Callers must read the averages
 * only after construction and pass them in as report parameters.
 */
package frontoffice.Database.Reporting.Benchmark.MaxEnergy;

import frontoffice.Database.Curve.Curve;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.RatioType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class MaxEnergySource extends ReportSource
{
	/**
	 * Cached result rows, null until createList or createTestList runs; after that both return
	 * this same list without recomputing it.
	 */
	ArrayList<MaxEnergyBean> list= null;
	Map<String,Object> params= new HashMap<String,Object>();
	
	/**
	 * Report window in epoch milliseconds, as passed to Calendar.setTimeInMillis and to the value
	 * queries.
	 */
	long reportFrom= 0;
	long reportTill= 0;
	/**
	 * True selects the sample rows; only the data constructor sets it to false.
	 */
	boolean isTest= true;
	
	ArrayList<StructureDataSource> objectList= null;

	/**
	 * Formatted averages over the kept rows, null until a list has been built; ReportMaxEnergy
	 * copies these strings into report parameters.
	 */
	public String kostenFlaecheAVG= null;
	double kostenFlaecheDoubleAVG= 0;
	
	public String kostenMAAVG= null;
	double kostenMADoubleAVG= 0;
	
	public String summeAlarmeAVG= null;
	double summeAlarmeDoubleAVG= 0;
	
	public String kostenStundeAVG= null;
	double kostenStundeDoubleAVG= 0;
	
	
	
	public MaxEnergySource ()
	{
		super(MaxEnergyBean.class);
		isTest= true;
	}
	
	/**
	 * Computes the list immediately. Any exception, such as one from a missing ratio, is printed
	 * and swallowed, so the object still exists; if the failure happens inside the loop, it holds
	 * only the rows added so far and the averages stay null.
	 */
	public MaxEnergySource (ArrayList<StructureDataSource> objectList, long reportFrom, long reportTill)
	{
		super(MaxEnergyBean.class);
		this.reportFrom= reportFrom;
		this.reportTill= reportTill;
		
		isTest= false;
		this.objectList= objectList;
		
		try 
		{
			createList();
		}
		catch(Exception ex)
		{ex.printStackTrace();}
	}
	
	
	/**
	 * In test mode the sample list is built on the first call; otherwise the list computed by the
	 * constructor is wrapped as it is.
	 */
	@Override
	public JRDataSource create(JasperReport report) throws JRException
	{
		if(isTest)
		{
			createTestList();
		}
		
		JRBeanCollectionDataSource ret= new JRBeanCollectionDataSource(list);
		
		return ret;
	}

	/**
	 * Builds ten rows named with the numbers 1 to 10; for i = 3 the values are 73, 20, 12 and 13.
	 */
	public ArrayList<MaxEnergyBean> createTestList ()
	{
		if(list == null)
		{
			
			list= new ArrayList<MaxEnergyBean>();
			MaxEnergyBean p= null;
			for (int i = 1; i <= 10; i++)
			{
				p= new MaxEnergyBean("Kino "+i, 67+i*2, 17+i, 15-i, 10+i);
				list.add(p);
			}
			
			// Here the averages are fixed strings and are not computed from the rows.
			kostenFlaecheAVG= "42€/m²";
			kostenMAAVG= "12€/MA";
			summeAlarmeAVG= "10";
			kostenStundeAVG= "11€/h";
			
			sortByKostenFlaeche(list);
			
		}
		
		return list;
	}
	
	/**
	 * Either branch returns the cached list once it exists.
	 */
	public ArrayList<MaxEnergyBean> list() throws Exception
	{
		if(isTest)
		{
			return createTestList();
		}
		return createList();
	}
	
	public ArrayList<MaxEnergyBean> createList () throws Exception
	{
		if(list == null)
		{
			list= new ArrayList<MaxEnergyBean>();
			MaxEnergyBean cymBean= null;
			HashMap<Integer, TimeValue[]> tempMap= new HashMap<Integer, TimeValue[]>();
			
			FODebug.p("From: "+DateTool.getTimeString(reportFrom)+" "+DateTool.getTimeString(reportTill));
			
			double ratioFlaeche= 0;
			double ratioMA= 0;
			double ratioStunden= 0;
			double ratioKosten= 0;
			double verbrauch= 0;
			double kostenFlaeche= 0;
			double kostenMA= 0;
			double summeAlarme= 0;
			double kostenStunde= 0;
			
			Calendar cf= Calendar.getInstance();
			cf.setTimeInMillis(reportFrom);
			Calendar ct= Calendar.getInstance();
			ct.setTimeInMillis(reportTill);
			
			// Whole days by integer division of milliseconds. For example, 604800000 ms / 86400000
			// = 7, and a 36-hour span gives 1. A span under one day counts as 1.
			int days= Math.max(1, (int) ((reportTill-reportFrom)/(86400*1000)));
			FODebug.p("Days:"+days);
			
			Structure structure= null;
			ArrayList<TimeValue> hourValues= null;
			ArrayList<TimeValue> monitorValues= null;
			HashMap<Long, Double> valueMap= new HashMap<Long, Double>();
			Curve curve= null;
			Double mValue= null;
			for (StructureDataSource source : objectList)
			{
				// Reset for each source, because the alarm count belongs to one row while the
				// variable lives outside the loop.
				summeAlarme= 0;
				structure= source.getStructure();
				// Each ratio is read at the report end time. A null from getStructureRatioRel
				// throws here, which is what check in ReportTypeMaxEnergy warns about beforehand.
				ratioFlaeche= structure.getStructureRatioRel(RatioType.TYPE_AREA_SIZE).getValue(reportTill);
				ratioMA= structure.getStructureRatioRel(RatioType.TYPE_STAFF_COUNT).getValue(reportTill);
				ratioStunden= structure.getStructureRatioRel(RatioType.TYPE_OPEN_HOURS).getValue(reportTill);
				ratioKosten= structure.getStructureRatioRel(RatioType.TYPE_COST_PER_KWH).getValue(reportTill);
				
				verbrauch= source.getSum(reportFrom, reportTill);
				// Example: consumption 1000, area 200 and 0.25 per kWh give 1000/200*0.25 = 1.25.
				// A zero ratio gives Infinity or NaN in double arithmetic rather than an
				// exception.
				kostenFlaeche= verbrauch/ratioFlaeche*ratioKosten;
				kostenMA= verbrauch/ratioMA*ratioKosten;
				// Also divides by days to get a daily figure per open hour: 700 consumed, 10
				// hours, 7 days and 0.3 give 700/10/7*0.3 = 3.0.
				kostenStunde= (verbrauch/ratioStunden/days)*ratioKosten;
				
				
				curve= source.getMonitorCurve();
				
				// Sources without a monitor curve keep an alarm count of zero.
				if(curve != null)
				{
					// The map is reused across sources, so it must be emptied first.
					valueMap.clear();
					hourValues= source.timeValues(3600, reportFrom, reportTill);
					monitorValues= curve.timeValues(3600, reportFrom, reportTill);
					
					
					for ( TimeValue v : monitorValues)
					{
						// Keyed by round15Min() so that the lookup below matches hourly source
						// values to monitor values on the same key; a later value with an equal
						// key replaces an earlier one.
						valueMap.put(v.round15Min(), v.getCorrectedValue());
					}
					
					for ( TimeValue vt : hourValues)
					{
						mValue= valueMap.get(vt.round15Min());
						// An hour counts as one alarm when its value exceeds the monitor value for
						// that key, for example 12 against 10; hours with no matching monitor
						// value are skipped.
						if(mValue != null && vt.getCorrectedValue() > mValue)
						{
							summeAlarme++;
						}
					}
					
				}
				
				
				cymBean= new MaxEnergyBean(structure.getName(), kostenFlaeche, kostenMA, summeAlarme, kostenStunde);  
				list.add(cymBean);
				
			}
			
			// Sorting before trimming is what keeps the ten rows with the highest cost per area.
			sortByKostenFlaeche(list);
			
			while (list.size() > 10)
			{
				list.remove(list.size()-1);
			}
			
			
				
			double kostenFlaecheDoubleAVG= 0;
			double kostenMADoubleAVG= 0;
			double summeAlarmeDoubleAVG= 0;
			double kostenStundeDoubleAVG= 0;
			
			double kostenFlaecheDoubleSUM= 0;
			double kostenMADoubleSUM= 0;
			double summeAlarmeDoubleSUM= 0;
			double kostenStundeDoubleSUM= 0;
			
			for (MaxEnergyBean b : list)
			{
				kostenFlaecheDoubleSUM+= b.getKostenFlaecheDouble();
				kostenMADoubleSUM+= b.getKostenMADouble();
				summeAlarmeDoubleSUM+= b.getSummeAlarmeDouble();
				kostenStundeDoubleSUM+= b.getKostenStundeDouble();
			}
				
			// The averages cover at most ten rows. With no rows each one is 0.0/0, which is NaN.
			kostenFlaecheDoubleAVG= kostenFlaecheDoubleSUM/list.size();
			kostenMADoubleAVG= kostenMADoubleSUM/list.size();
			summeAlarmeDoubleAVG= summeAlarmeDoubleSUM/list.size();
			kostenStundeDoubleAVG= kostenStundeDoubleSUM/list.size();
			
			// Two decimal places with a unit suffix; the alarm average carries no unit.
			kostenFlaecheAVG= FOFormat.formatNumber(kostenFlaecheDoubleAVG, 2)+" €/m²";
			kostenMAAVG= FOFormat.formatNumber(kostenMADoubleAVG, 2)+" €/MA";
			summeAlarmeAVG= FOFormat.formatNumber(summeAlarmeDoubleAVG, 2);
			kostenStundeAVG= FOFormat.formatNumber(kostenStundeDoubleAVG, 2)+" €/h";
			
		}

		return list;
	}
	
	
	/**
	 * Sorts in place in descending order of getKostenFlaecheDouble. The comparator returns 1 when
	 * the first value is smaller, so larger values come first. Equal values or a NaN difference
	 * give 0, and Collections.sort is stable, so those rows keep their input order.
	 */
	public static  synchronized void sortByKostenFlaeche(ArrayList<MaxEnergyBean> list)
	{
		Comparator<MaxEnergyBean> myComparator = new Comparator<MaxEnergyBean>()
				{
					@Override
					public int compare(MaxEnergyBean o1, MaxEnergyBean o2)
					{
						
						double diff= o1.getKostenFlaecheDouble()-o2.getKostenFlaecheDouble();
						int ret= 0;
						if(diff < 0)
						{
							ret= 1;
						}
						else
							if(diff > 0)
							{
								ret= -1;
							}
						return ret;
					}
					
				};
		Collections.sort(list, myComparator);
	
		
	}
	

	
	public void dispose(JRDataSource dataSource) throws JRException
	{
		
	}

	/**
	 * Returns the map last given to setParams, or an empty map before that.
	 */
	@Override
	public Map<String,Object> getParams() 
	{
		
		return this.params;
	}

	public void setParams(Map<String,Object> params) 
	{
		this.params= params;
	}

	public String getKostenFlaecheAVG() {
		return this.kostenFlaecheAVG;
	}

	public void setKostenFlaecheAVG(String kostenFlaecheAVG) {
		this.kostenFlaecheAVG= kostenFlaecheAVG;
	}

	public String getKostenMAAVG() {
		return this.kostenMAAVG;
	}

	public void setKostenMAAVG(String kostenMAAVG) {
		this.kostenMAAVG= kostenMAAVG;
	}

	public String getSummeAlarmeAVG() {
		return this.summeAlarmeAVG;
	}

	public void setSummeAlarmeAVG(String summeAlarmeAVG) {
		this.summeAlarmeAVG= summeAlarmeAVG;
	}

	public String getKostenStundeAVG() {
		return this.kostenStundeAVG;
	}

	public void setKostenStundeAVG(String kostenStundeAVG) {
		this.kostenStundeAVG= kostenStundeAVG;
	}



	
}
