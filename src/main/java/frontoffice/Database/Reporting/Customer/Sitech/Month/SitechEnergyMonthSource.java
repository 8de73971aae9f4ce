/*
 * Builds the single-row data set for a monthly energy report on one time-value object. createList
 * sums the object's time values over from..till and splits them into weekday and weekend parts. It
 * subtracts a base load derived from the lowest value, and prices the total through the first
 * contract found for the object. create hands the resulting bean list to JasperReports, and
 * getChart renders the same time values as an image for a report parameter. The caller stores its
 * own parameter map with setParams and reads it back through getParams when filling.
 */
package frontoffice.Database.Reporting.Customer.Sitech.Month;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Communication.Chart.TimeValueChart;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class SitechEnergyMonthSource extends ReportSource {
	
	/**
	 * Rows handed to the report; rebuilt by each createList or createTestList call, and holds at
	 * most one bean.
	 */
	ArrayList<SitechEnergyMonthBean> list = null;
	/**
	 * Report parameters; stays empty until setParams replaces the map.
	 */
	Map<String, Object> params = new HashMap<String, Object>();
	Medium medium = null;
	
	/**
	 * When set, create uses the fixed sample row instead of computing figures from the database.
	 */
	boolean isTest = true;
	
	TimeValueInterface object = null;
	long from = 0;
	long till = 0;
	
	/**
	 * The object, range and medium are only stored here; nothing is read until create runs
	 * createList.
	 */
	public SitechEnergyMonthSource(TimeValueInterface object, long from, long till) {
		super(SitechEnergyMonthBean.class);
		isTest = false;
		this.object = object;
		this.from = from;
		this.till = till;
		medium = object.getMedium(); 
	}
	
	public SitechEnergyMonthSource() { // test mode
		super(SitechEnergyMonthBean.class);
		isTest = true;
		try {
			createList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public JRDataSource create(JasperReport report) throws JRException {
		// Exceptions from createList are printed, not thrown. The report is then filled from the
		// empty list that createList creates before any lookup.
		if (isTest)
			createTestList();
		else
			try {
				createList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);			
		return ret;
	}
	
	public void createTestList() {
		list = new ArrayList<SitechEnergyMonthBean>();
		SitechEnergyMonthBean p = null;
		p = new SitechEnergyMonthBean();
		p.setName("Kanal 1");
		p.setConsumptionSum("1111111,11");
		p.setConsumptionWeek("222222,22");
		p.setConsumptionBasic("3333333.333");
		p.setConsumptionWeekend("4444444,444");
		p.setCostPerUnit("0,14");
		p.setPowerUnit("kW");
		p.setSumCo2("22222,22");
		p.setCostSum("999,99");
		p.setUnit("kWh");
		list.add(p);
	}
	
	public void createList() throws Exception {
		list = new ArrayList<SitechEnergyMonthBean>();
		SitechEnergyMonthBean p = null;
		Contract contract = null;
		double consumptionSum = 0;
		double consumptionWeek = 0;
		double consumptionBasic = 0;
		double consumptionWeekend = 0;
		double costPerUnit = 0;
		double sum = 0;
		double sumCo2 = 0;
		boolean ok = false;
		
		Calendar c = Calendar.getInstance();
		double minValue = 0;
		
		ArrayList<TimeValue> valueList = object.timeValues(from, till);
		int listSize = valueList.size();
		if (listSize > 0) {
			// Seeding the minimum with the first value rather than zero lets the loop find the
			// real lowest reading even when all readings are positive.
			minValue = valueList.get(0).getValue();
			double weekCount = 0;
			double weekEndCount = 0;
			for (TimeValue t : valueList) {
				consumptionSum += t.getValue();
				c.setTimeInMillis(t.getTime());
				// TODO Feiertage berücksichtigen
				if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					consumptionWeekend += t.getValue();
					weekEndCount++;
				} else {
					consumptionWeek += t.getValue();
					weekCount ++;
				}
				if (t.getValue() < minValue)
					minValue = t.getValue();
			}
			// Base load is the lowest sample scaled by the power factor, times the length of the
			// whole range in hours. (till-from)/1000 is integer division, so sub-second remainders
			// are dropped. The base load is taken off weekday and weekend in proportion to their
			// sample counts. Example: minimum 2 and factor 4 give 8; a 168-hour range gives 1344;
			// with 480 weekday and 192 weekend samples out of 672, 960 is taken off the weekday
			// sum and 384 off the weekend sum. Without a positive power factor both parts keep
			// their full sums and the base stays 0.
			if (object.getPowerFactor() > 0 && listSize > 0) {
				double powerMin = minValue*object.getPowerFactor();
				double timeDifSec = (till-from)/1000;
				double hours = timeDifSec/3600;
				consumptionBasic = powerMin*hours;
				consumptionWeekend -= (consumptionBasic * weekEndCount)/listSize;
				consumptionWeek -= (consumptionBasic * weekCount)/listSize;
			}
						
		}
		
		// Only the first contract relation valid at from is used. The price is read at from but
		// the CO2 factor at the current time, so re-running an old report can change its CO2
		// figure.
		if (object instanceof Channel) {
			Channel channel = (Channel) object; 
			// Read Contract;
			DBObjectList<ChannelContractRel> relList = channel.channelContractRels(from);
			if (relList.size() > 0) {
				ChannelContractRel rel = relList.get(0);
				contract = rel.getContract();
				contract.resetPrices();
				costPerUnit = contract.getPrice(1, from);
				// For a direct channel the total is replaced by the channel's own sum over the
				// range, while the weekday, weekend and base figures still come from the time
				// values. The other branches price the summed time values.
				consumptionSum = channel.getSum(from, till);				
				sum = costPerUnit*consumptionSum;
				sumCo2 = consumptionSum*contract.getCO2Factor(System.currentTimeMillis());
				ok = true;
			}
		} else if (object instanceof MeasurePos) {
			MeasurePos measurePos = (MeasurePos) object;
			DBObjectList<MPContractRel> relList = measurePos.mpContractRels(from);
			if (relList.size() > 0) {
				MPContractRel rel = relList.get(0);
				contract = rel.getContract();
				contract.resetPrices();
				costPerUnit = contract.getPrice(1, from);
				sum = costPerUnit*consumptionSum;
				sumCo2 = consumptionSum*contract.getCO2Factor(System.currentTimeMillis());
				ok = true;
			}
		} else if (object instanceof StructureDataSource) {
			StructureDataSource structureDataSource = (StructureDataSource) object;
			if (structureDataSource.getMeasurePos() != null) {
				MeasurePos measurePos = structureDataSource.getMeasurePos();
				DBObjectList<MPContractRel> relList = measurePos.mpContractRels(from);
				if (relList.size() > 0) {
					MPContractRel rel = relList.get(0);
					contract = rel.getContract();
					costPerUnit = contract.getPrice(1, from);
					sum = costPerUnit*consumptionSum;
					sumCo2 = consumptionSum*contract.getCO2Factor(System.currentTimeMillis());
					ok = true;
				}
			} else if (structureDataSource.getChannel() != null) {
				Channel channel = structureDataSource.getChannel();
				DBObjectList<ChannelContractRel> relList = channel.channelContractRels(from);
				if (relList.size() > 0) {
					ChannelContractRel rel = relList.get(0);
					contract = rel.getContract();
					contract.resetPrices();
					costPerUnit = contract.getPrice(1, from);
					sum = costPerUnit*consumptionSum;
					sumCo2 = consumptionSum*contract.getCO2Factor(System.currentTimeMillis());
					ok = true;					
				}
			} else if (structureDataSource.getExternChannel() != null) {
				Channel channel = structureDataSource.getExternChannel();
				DBObjectList<ChannelContractRel> relList = channel.channelContractRels(from);
				if (relList.size() > 0) {
					ChannelContractRel rel = relList.get(0);
					contract = rel.getContract();
					contract.resetPrices();
					costPerUnit = contract.getPrice(1, from);
					sum = costPerUnit*consumptionSum;
					sumCo2 = consumptionSum*contract.getCO2Factor(System.currentTimeMillis());
					ok = true;					
				}
			} else if (structureDataSource.getExternMeasurePos() != null) {
				MeasurePos measurePos = structureDataSource.getExternMeasurePos();
				DBObjectList<MPContractRel> relList = measurePos.mpContractRels(from);
				if (relList.size() > 0) {
					MPContractRel rel = relList.get(0);
					contract = rel.getContract();
					costPerUnit = contract.getPrice(1, from);
					sum = costPerUnit*consumptionSum;
					sumCo2 = consumptionSum*contract.getCO2Factor(System.currentTimeMillis());
					ok = true;
				}
			} 
		}
		
		// Without a contract no row is added, so the report is filled from an empty list. All
		// figures are formatted with two decimals.
		if (ok) {
			p = new SitechEnergyMonthBean();
			p.setName(object.getName());
			p.setConsumptionSum(FOFormat.formatNumber(consumptionSum, 2));
			p.setConsumptionWeek(FOFormat.formatNumber(consumptionWeek, 2));
			p.setConsumptionBasic(FOFormat.formatNumber(consumptionBasic, 2));
			p.setConsumptionWeekend(FOFormat.formatNumber(consumptionWeekend, 2));
			p.setCostPerUnit(FOFormat.formatNumber(costPerUnit,2));
			p.setCostSum(FOFormat.formatNumber(sum, 2));
			p.setPowerUnit(object.getPowerUnit());
			p.setSumCo2(FOFormat.formatNumber(sumCo2, 2));
			p.setUnit(object.getUnit());
			FODebug.p("Verbrauch:  " + FOFormat.formatNumber(consumptionSum, 2));
			list.add(p);
		} else {
			FODebug.pe("No Contract for:" + object.getName());
		}
		
	}
	
	public void dispose(JRDataSource dataSource) throws JRException {
	}

	@Override
	public Map<String, Object> getParams() {		
		return params;
	}	
	
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
	
	/**
	 * Independent of the stored fields: it reads the given object's time values again and draws
	 * them at the fixed size 913 by 444.
	 */
	public BufferedImage getChart(TimeValueInterface object, long from, long till) {
		BufferedImage bufferedImage = null;
		TimeValueChart chart = new TimeValueChart(true, "", 2f);
		chart.addValues("", object, object.getUnit(), 1, object.timeValues(from, till));
		bufferedImage = chart.getChart(913, 444);
		return bufferedImage;
	}
	
}
