/*
 * Builds the JasperReports data source for a one-row weekly energy report about a single metered
 * object. The row holds the total consumption and three consecutive sub-period sums, the unit
 * price from the object's first contract, and the resulting cost and CO2 amount. create chooses
 * between a fixed sample row (no-argument constructor) and real figures (three-argument
 * constructor), then wraps the list field in a bean collection source. createList resolves the
 * object to a channel or measuring position, takes the contract valid at from, reads the sum for
 * each interval and formats every number with two decimals into the bean. getChart renders the
 * object's time values separately.
 */
package frontoffice.Database.Reporting.Customer.Sitech.Week;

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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Holds the report state between construction and create: the object and period to evaluate, and
 * the bean list that create hands to JasperReports.
 */
public class SitechEnergyWeekSource extends ReportSource
{
	/**
	 * Replaced by a new list on every createList or createTestList call; create wraps whatever it
	 * holds at that point.
	 */
	ArrayList<SitechEnergyWeekBean> list = null;
	Map<String, Object> params = new HashMap<String, Object>();
	Medium medium = null;
	/**
	 * Selects the sample row in create; only the three-argument constructor clears it.
	 */
	boolean isTest = true;
	TimeValueInterface object = null;
	long from = 0;
	/**
	 * Overwritten by createList with the end of the last sub-period, so the value passed to the
	 * constructor does not limit the sums.
	 */
	long till = 0;

	

	/**
	 * Captures the object and start time for a live report; the medium is read from the object
	 * once, here.
	 */
	public SitechEnergyWeekSource(TimeValueInterface object, long from, long till)
	{
		super(SitechEnergyWeekBean.class);
		isTest = false;
		this.object = object;
		this.from = from;
		this.till = till;
		medium = object.getMedium(); 
	}

	/**
	 * Sample-data mode: create will replace whatever list exists with the fixed test row.
	 */
	public SitechEnergyWeekSource()
	{

		super(SitechEnergyWeekBean.class);
		isTest = true;
		try
		{

			createList();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * An exception inside createList is printed and not rethrown; because createList assigns a
	 * fresh empty list first, the report then gets no rows rather than stale ones.
	 */
	public JRDataSource create(JasperReport report) throws JRException
	{
		if(isTest)
		{
			createTestList();
		}
		else
		{
			try
			{

				createList();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);

		return ret;
	}

	/**
	 * Fixed placeholder values already formatted as strings, so the report layout can be filled
	 * without reading any object or contract.
	 */
	public void createTestList()
	{

		list = new ArrayList<SitechEnergyWeekBean>();

		SitechEnergyWeekBean p = null;
		p = new SitechEnergyWeekBean();
		p.setName("Kanal 1");
		p.setConsumptionSum("1111111,11");
		p.setConsumptionMoSa("222222,22");
		p.setConsumptionSaSa("3333333.333");
		p.setConsumptionSaSo("4444444,444");
		p.setCostPerUnit("0,14");
		p.setPowerUnit("kW");
		p.setSumCo2("22222,22");
		p.setCostSum("999,99");
		p.setUnit("kWh");
		list.add(p);

	}

	/**
	 * Produces at most one bean, added only when a contract relation is found for the object at
	 * from; otherwise a message is logged and the list stays empty.
	 */
	public void createList() throws Exception
	{
		list = new ArrayList<SitechEnergyWeekBean>();
		SitechEnergyWeekBean p = null;
		
		Contract contract = null;
			double consumptionSum = 0;
			double consumptionMoSa = 0;
			double consumptionSaSa = 0;
			double consumptionSaSo = 0;
			double costPerUnit = 0;
			double sum = 0;
			double sumCo2 = 0;
			boolean ok = false;
			// split the week into five days, then twelve hours, then one more day
			Calendar c = Calendar.getInstance();
			// Example: from Monday 00:00 gives a first interval ending Saturday 00:00, a second
			// ending Saturday 12:00 and a third ending Sunday 12:00; Calendar adds days and hours
			// in the default time zone.
			long fromMoSa = from;
			c.setTimeInMillis(fromMoSa);
		    c.add( Calendar.DAY_OF_YEAR, 5 );
		    long tillMoSa = c.getTimeInMillis();
		    
			long fromSaSa = tillMoSa;
			c.setTimeInMillis(fromSaSa);
		    c.add( Calendar.HOUR_OF_DAY, 12 );
		    long tillSaSa = c.getTimeInMillis();
		    
			long fromSaSo = tillSaSa;
			c.setTimeInMillis(fromSaSo);
		    c.add( Calendar.DAY_OF_YEAR, 1 );
		    long tillSaSo = c.getTimeInMillis();
		    // The total therefore covers exactly the three sub-periods, 6.5 days from from,
		    // whatever till the constructor received.
		    till = tillSaSo;
		    
			// Each branch uses the first contract relation valid at from and the price for index 1
			// at from; CO2 uses the factor valid at the current time, not at from.
			if(object instanceof Channel)
			{
				Channel channel = (Channel)object;
				DBObjectList<ChannelContractRel> relList =
						channel.channelContractRels(from);
				if(relList.size()>0)
				{

					ChannelContractRel rel = relList.get(0);
					contract =rel.getContract();
					contract.resetPrices();
					costPerUnit = contract.getPrice(1, from);
					
					consumptionSum = channel.getSum(from, till);
					consumptionMoSa = channel.getSum(fromMoSa, tillMoSa);
					consumptionSaSa = channel.getSum(fromSaSa, tillSaSa);
					consumptionSaSo = channel.getSum(fromSaSo, tillSaSo);
					sum = costPerUnit * consumptionSum ;
					sumCo2 = consumptionSum * contract.getCO2Factor(System.currentTimeMillis());
					ok = true;
				}
			}
			else if(object instanceof MeasurePos)
			{
				MeasurePos measurePos = (MeasurePos)object;
				DBObjectList<MPContractRel> relList =
						measurePos.mpContractRels(from);
				if(relList.size()>0)
				{
					
					MPContractRel rel = relList.get(0);
					contract =rel.getContract();
					contract.resetPrices();
					costPerUnit = contract.getPrice(1, from);
					consumptionSum = measurePos.getSum(from, till);
					consumptionMoSa = measurePos.getSum(fromMoSa, tillMoSa);
					consumptionSaSa = measurePos.getSum(fromSaSa, tillSaSa);
					consumptionSaSo = measurePos.getSum(fromSaSo, tillSaSo);
					
					sum = costPerUnit * consumptionSum ;
					sumCo2 = consumptionSum * contract.getCO2Factor(System.currentTimeMillis());
					ok = true;
				}
			}
			else if(object instanceof StructureDataSource)
			{
				// The structure entry is checked in a fixed order (getMeasurePos,
				// getExternMeasurePos, getChannel, getExternChannel), and only the first non-null
				// one is evaluated.
				StructureDataSource structureDataSource = (StructureDataSource)object;
				
				if(structureDataSource.getMeasurePos() != null)
				{
					MeasurePos measurePos = structureDataSource.getMeasurePos();
					DBObjectList<MPContractRel> relList =
							measurePos.mpContractRels(from);
					if(relList.size()>0)
					{
						MPContractRel rel = relList.get(0);
						contract =rel.getContract();
						costPerUnit = contract.getPrice(1, from);
						consumptionSum = measurePos.getSum(from, till);
						consumptionMoSa = measurePos.getSum(fromMoSa, tillMoSa);
						consumptionSaSa = measurePos.getSum(fromSaSa, tillSaSa);
						consumptionSaSo = measurePos.getSum(fromSaSo, tillSaSo);
						sum = costPerUnit * consumptionSum ;
						sumCo2 = consumptionSum * contract.getCO2Factor(System.currentTimeMillis());
						ok = true;
					}
				}
				else if(structureDataSource.getExternMeasurePos() != null)
				{
					MeasurePos measurePos = (structureDataSource.getExternMeasurePos());
					DBObjectList<MPContractRel> relList =
							measurePos.mpContractRels(from);
					if(relList.size()>0)
					{
						MPContractRel rel = relList.get(0);
						contract =rel.getContract();
						costPerUnit = contract.getPrice(1, from);
						consumptionSum = measurePos.getSum(from, till);
						consumptionMoSa = measurePos.getSum(fromMoSa, tillMoSa);
						consumptionSaSa = measurePos.getSum(fromSaSa, tillSaSa);
						consumptionSaSo = measurePos.getSum(fromSaSo, tillSaSo);
						sum = costPerUnit * consumptionSum ;
						sumCo2 = consumptionSum * contract.getCO2Factor(System.currentTimeMillis());
						ok = true;
					}
				}
				else if(structureDataSource.getChannel() != null)
				{
					Channel channel = (structureDataSource.getChannel());
					DBObjectList<ChannelContractRel> relList =
							channel.channelContractRels(from);
					if(relList.size()>0)
					{

						ChannelContractRel rel = relList.get(0);
						contract =rel.getContract();
						contract.resetPrices();
						costPerUnit = contract.getPrice(1, from);
						
						consumptionSum = channel.getSum(from, till);
						consumptionMoSa = channel.getSum(fromMoSa, tillMoSa);
						consumptionSaSa = channel.getSum(fromSaSa, tillSaSa);
						consumptionSaSo = channel.getSum(fromSaSo, tillSaSo);
						
						sum = costPerUnit * consumptionSum ;
						sumCo2 = consumptionSum * contract.getCO2Factor(System.currentTimeMillis());
						ok = true;
					}
				}
				else if(structureDataSource.getExternChannel() != null)
				{
					Channel channel = (structureDataSource.getExternChannel());
					DBObjectList<ChannelContractRel> relList =
							channel.channelContractRels(from);
					if(relList.size()>0)
					{
						ChannelContractRel rel = relList.get(0);

						contract =rel.getContract();
						contract.resetPrices();
						costPerUnit = contract.getPrice(1, from);
						
						consumptionSum = channel.getSum(from, till);
						consumptionMoSa = channel.getSum(fromMoSa, tillMoSa);
						consumptionSaSa = channel.getSum(fromSaSa, tillSaSa);
						consumptionSaSo = channel.getSum(fromSaSo, tillSaSo);

						sum = costPerUnit * consumptionSum ;
						sumCo2 = consumptionSum * contract.getCO2Factor(System.currentTimeMillis());
						ok = true;
					}
				}
			}
		

		// ok is set only after a contract was found, so an object without one yields an empty
		// report instead of a row of zeros.
		if(ok)
		{
			p = new SitechEnergyWeekBean();
			// Name and both units come from the object itself, not from the contract.
			p.setName(object.getName());
			p.setConsumptionSum(FOFormat.formatNumber(consumptionSum,2));
			p.setConsumptionMoSa(FOFormat.formatNumber(consumptionMoSa,2));
			p.setConsumptionSaSa(FOFormat.formatNumber(consumptionSaSa,2));
			p.setConsumptionSaSo(FOFormat.formatNumber(consumptionSaSo,2));
				
			p.setCostPerUnit(FOFormat.formatNumber(costPerUnit,2));
			p.setCostSum(FOFormat.formatNumber(sum,2));
			p.setPowerUnit(object.getPowerUnit());
			p.setSumCo2(FOFormat.formatNumber(sumCo2,2));
			p.setUnit(object.getUnit());
			
			
			
			FODebug.p("Verbrauch:  " + FOFormat.formatNumber(consumptionSum,2));
			list.add(p);
		}
		else
		{
			FODebug.println("No Contract for:" + object.getName());
		}
		
	}

	public void dispose(JRDataSource dataSource) throws JRException
	{

	};

	public Map<String, Object> getParams()
	{
		return params;
	}

	public void setParams(Map<String, Object> params)
	{
		this.params = params;
	}
	
	/**
	 * Independent of the bean list: charts the object's time values for whatever range the caller
	 * passes and renders them as a 913 by 444 image.
	 */
	public BufferedImage getChart(TimeValueInterface object, long from, long till)
	{

		BufferedImage bufferedImage = null;

		TimeValueChart chart = new TimeValueChart(true, "",2.0f);
		chart.addValues("", object ,object.getUnit(), 1.0, object.timeValues(from, till));
		bufferedImage = chart.getChart(913, 444);
	
		return bufferedImage;
	}

}
