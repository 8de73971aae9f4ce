/*
 * Turns one metered object (a Channel, a MeasurePos, or a StructureDataSource wrapping one of
 * them) into a single-row JasperReports data source. The row holds consumption, unit price, cost
 * with and without tax, and CO2 for the period from..till. ReportObjectEnergy builds one instance
 * per object, fills the params map through setParams, then calls create, which runs createList and
 * wraps the resulting list. getChart supplies the chart image that goes into those params. The
 * no-argument constructor puts the instance in test mode, where create yields one fixed sample row
 * instead.
 */
package frontoffice.Database.Reporting.ObjectEnergie;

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
import frontoffice.Util.TimeValueInterface;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Class to fill the report
 */
public class ObjectEnergySource extends ReportSource {

	/**
	 * Rows handed to the data source; createList or createTestList replaces it on every create
	 * call, so it holds at most one row.
	 */
	ArrayList<ObjectEnergyBean> list = null;
	Map<String, Object> params = new HashMap<String, Object>();

	Medium medium = null;
	
	/**
	 * Chooses between fixed sample data and the real contract lookup in create; only the
	 * four-argument constructor clears it.
	 */
	boolean isTest = true;
	
	TimeValueInterface object = null;
	long from = 0;
	long till = 0;

	/**
	 * Reads the medium at once, so object must be non-null here.
	 */
	public ObjectEnergySource(TimeValueInterface object, long from, long till) {
		super(ObjectEnergyBean.class);
		isTest = false;
		
		this.object = object;
		this.from = from;
		this.till = till;
		medium = object.getMedium();
	}

	/**
	 * Constructor for Test 
	 */
	public ObjectEnergySource() {
		super(ObjectEnergyBean.class);
		isTest = true;
		try {
			createList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JRDataSource create(JasperReport report) throws JRException{
		
		// Exceptions from createList are printed and swallowed. Because the list is replaced
		// before any lookup, the report then gets an empty source rather than failing.
		if (isTest) {
			createTestList();
		} else {
			try {
				createList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(this.list);
		
		return ret;

	}
	
	/**
	 * Fixed values already formatted as strings with a decimal comma, so the layout can be filled
	 * without any database access.
	 */
	public void createTestList() {
			
		this.list = new ArrayList<ObjectEnergyBean>();
		ObjectEnergyBean p = null;
		p = new ObjectEnergyBean();
		p.setName("Kanal 1");
		p.setConsumption("1111111,11");
		p.setCostPerUnit("0,14");
		p.setPowerUnit("kW");
		p.setSumCo2("22222,22");
		p.setSumme("333333,33");
		p.setSummeIncTax("4444444,44");
		p.setUnit("kWh");
		this.list.add(p);
	}

	/**
	 * Finds the contract valid at from and derives every amount from it; when no contract relation
	 * exists, ok stays false and the list stays empty.
	 */
	public void createList() throws Exception {

		this.list = new ArrayList<ObjectEnergyBean>();
		ObjectEnergyBean p = null;
		
		Contract contract = null;
		double consumption = 0;
		double costPerUnit = 0;
		double sum = 0;
		double sumIncTax = 0;
		double sumCo2 = 0;
		boolean ok = false;
		
		if (object instanceof Channel) {
			Channel channel = (Channel)object;
	
			DBObjectList<ChannelContractRel> relList = channel.channelContractRels(from);
			
			// Only the first relation returned for from is used, even if several match.
			if (relList.size() > 0) {
				ChannelContractRel rel = relList.get(0);
				contract = rel.getContract();
				contract.resetPrices();
				
				// Example: a price of 0.14 and a consumption of 1000 give sum 140; with a tax
				// factor sum of 1.19, sumIncTax is 166.6.
				costPerUnit = contract.getPrice(1, from);
				consumption = channel.getSum(from, till);
				sum = costPerUnit * consumption;
				sumIncTax = sum * contract.getTaxFactorSum();
				// The CO2 factor is read for the current time, while the price is read for the
				// period start from.
				sumCo2 = consumption * contract.getCO2Factor(System.currentTimeMillis());
				ok = true;
			}
		} else if (object instanceof MeasurePos) {
			MeasurePos measurePos = (MeasurePos)object;
			
			DBObjectList<MPContractRel> relList = measurePos.mpContractRels(from);
			if (relList.size() > 0) {
				MPContractRel rel = relList.get(0);
				contract = rel.getContract();
				contract.resetPrices();
				
				costPerUnit = contract.getPrice(1, from);
				consumption = measurePos.getSum(from, till);
				sum = costPerUnit * consumption;
				sumIncTax = sum * contract.getTaxFactorSum();
				sumCo2 = consumption * contract.getCO2Factor(System.currentTimeMillis());
				ok = true;
			}
		} else if (object instanceof StructureDataSource) {
			StructureDataSource structureDataSource = (StructureDataSource)object;
			// A MeasurePos takes precedence; the Channel is consulted only when the structure has
			// no MeasurePos, and a structure with neither yields no row.
			if (structureDataSource.getMeasurePos() != null) {
				MeasurePos measurePos = structureDataSource.getMeasurePos();
				DBObjectList<MPContractRel> relList = measurePos.mpContractRels(from);
				if (relList.size() > 0) {
					MPContractRel rel = relList.get(0);
					contract = rel.getContract();
					contract.resetPrices();
					
					costPerUnit = contract.getPrice(1, from);
					consumption = measurePos.getSum(from, till);
					sum = costPerUnit * consumption;
					sumIncTax = sum * contract.getTaxFactorSum();
					sumCo2 = consumption * contract.getCO2Factor(System.currentTimeMillis());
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
					consumption = channel.getSum(from, till);
					sum = costPerUnit * consumption;
					sumIncTax = sum * contract.getTaxFactorSum();
					sumCo2 = consumption * contract.getCO2Factor(System.currentTimeMillis());
					ok = true;
				}
			}
		} 
		
		// Amounts are rounded to two decimals only here for display; the calculation above keeps
		// full double precision.
		if (ok) {
			p = new ObjectEnergyBean();
			p.setName(object.getName());
			p.setConsumption(FOFormat.formatNumber(consumption, 2));
			p.setCostPerUnit(FOFormat.formatNumber(costPerUnit, 2));
			p.setPowerUnit(object.getPowerUnit());
			p.setSumCo2(FOFormat.formatNumber(sumCo2, 2));
			p.setSumme(FOFormat.formatNumber(sum, 2));
			p.setSummeIncTax(FOFormat.formatNumber(sumIncTax, 2));
			p.setUnit(object.getUnit());

			FODebug.p("Verbrauch:  " + FOFormat.formatNumber(consumption, 2));
			
			this.list.add(p);
		} else {
			// Objects without a contract are only logged; the report is still filled, with no
			// rows.
			FODebug.println("No Contract for:" + object.getName());
		}

	}

	public void dispose(JRDataSource dataSource) throws JRException {
	}

	/**
	 * Returns the map set by the report runner; the instance's own map stays empty until setParams
	 * replaces it.
	 */
	@Override
	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	/**
	 * Uses only its arguments, not the fields: it plots the object's time values for from..till as
	 * one series in its unit with factor 1.0, rendered at the fixed size 913 by 444.
	 */
	public BufferedImage getChart(TimeValueInterface object, long from, long till) {
		BufferedImage bufferedImage = null;
		
		TimeValueChart chart = new TimeValueChart(true, "");
		chart.addValues("", object, object.getUnit(), 1.0, object.timeValues(from, till));
		
		bufferedImage = chart.getChart(913, 444);
		return bufferedImage;

	}

}
