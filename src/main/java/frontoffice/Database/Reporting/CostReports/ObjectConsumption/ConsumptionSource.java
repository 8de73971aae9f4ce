/*
 * Builds the bean rows and header parameters that fill the consumption report for one structure's
 * billing. The billing constructor copies name and address fields into the parameter map and
 * immediately runs createList. createList turns each billing source of each medium into a row and
 * stamps every row with its medium's calculated totals. create wraps the list in a bean collection
 * data source; when no list was built, as with the no-argument constructor, it falls back to fixed
 * sample rows. Callers pass getParams and create's result together to the report filler.
 */
package frontoffice.Database.Reporting.CostReports.ObjectConsumption;

import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingSource;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ConsumptionSource extends ReportSource
{
	public final static int HTNT=1, HT=2, METERCOUNT=3;
	protected NumberFormat nfPrice, nfValue;
	InitPara initPara = null;
	Structure structure = null;	
	long from = 0, till;
	String firma = null, bank = null;	
	ArrayList<ConsumptionBean> list = null;
	/**
	 * Report parameters keyed by the names the template reads, such as P_Firma and P_SumPriceGes.
	 */
	Map<String,Object> params = new HashMap<>();	
	Billing billing = null;	
	
	/**
	 * Sample address parameters let the template be filled without any billing, e.g. to preview
	 * the layout.
	 */
	public ConsumptionSource()
	{
		super(ConsumptionBean.class);
		params.put("P_Firma","Test Firma");
		params.put("P_Name","Test Name");
		params.put("P_Strasse","Test Strasse");
		params.put("P_Ort","Test Ort");
	}
	
	public ConsumptionSource(Billing billing, Structure structure)
	{
		super(ConsumptionBean.class);
		this.structure = structure;
		this.billing = billing;
		from = billing.getFromTime();
		till = billing.getTillTime();		
		params.put("P_Firma",Toolbox.nvl(structure.getFirma()));
		params.put("P_Name",structure.getFirstName()+" "+structure.getLastName());
		params.put("P_Strasse", structure.getStreet());
		params.put("P_Ort",structure.getPostalCode()+" "+structure.getCity());
		// Exceptions from createList are only printed. By then list already holds a new, possibly
		// partial list, so create will not substitute the sample rows.
		if (structure!=null) 
		{
			try
			{
				createList();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}		

	public JRDataSource create(JasperReport r)
			throws JRException 
	{
		// Only a source made with the no-argument constructor reaches this with a null list.
		if (list==null) createTestList();
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
		return ret;
	}
	
	public void createTestList()
	{
		list = new ArrayList<>();		
		ConsumptionBean bean = null;
		
		bean = new ConsumptionBean("Objekt1");
		bean.setPreis("10");
		bean.setPreisPerUnit("0,24€/kWh");
		bean.setFromShort("22.05.2010");
		bean.setTillShort("23.06.2010");
		bean.setMedium("Strom");
		bean.setPreisGes("101.12 |");
		bean.setSumValue("12345678.89");	
		bean.setValueSource("5614");
		list.add(bean);
		
		bean = new ConsumptionBean("Objekt2");		
		bean.setPreis("10");
		bean.setPreisPerUnit("0,25€/kWh");
		bean.setFromShort("22.05.2010");
		bean.setTillShort("23.06.2010");
		bean.setPreisGes("121.22 €");
		bean.setSumValue("12345678.89");
		bean.setValueSource("4564");
		bean.setMedium("Strom");
		list.add(bean);
		
		bean = new ConsumptionBean("Objekt3");		
		bean.setPreis("115,23");
		bean.setPreisPerUnit("0,25€/kWh");
		bean.setFromShort("22.05.2010");
		bean.setTillShort("23.06.2010");
		bean.setPreisGes("301.12 €");
		bean.setSumValue("4235678.89");
		bean.setValueSource("3564");
		bean.setMedium("Gas");
		list.add(bean);
		// Sample grand total under the same parameter name that createList sets.
		params.put("P_SumPriceGes", "123,45");	
	}
	
	/**
	 * Rows come out grouped by medium in billing order. Per medium, rows are gathered in tempList
	 * and then each gets that medium's totals. For example, mediums priced 10 and 5 give every row
	 * of the first one "10 €" in PreisGes, and P_SumPriceGes becomes 15.
	 */
	public void createList() throws Exception
	{		
		ConsumptionBean bean = null;		
		list = new ArrayList<>();	
		ArrayList<ConsumptionBean> myList = new ArrayList<>();
		ArrayList<ConsumptionBean> tempList = new ArrayList<>();		
		String unit = "";
		double priceHT = 0,
				sumPriceGes = 0;		
		for (Medium medium : billing.mediums())
		{		
			// tempList is reused across mediums; clearing it does not remove the beans already
			// copied into myList.
			tempList.clear();
			for (BillingSource source : billing.billingSources(medium))
			{			
				unit = medium.getUnit();
				bean = new ConsumptionBean(source.getName());
				bean.setPreis(FOFormat.formatNumber(source.getPriceHT(), 2) +" €");
				bean.setValueSource(FOFormat.formatNumber(source.getValueHT(), 2)+" "+unit);
				bean.setMedium(source.getMedium().getName());
				bean.setPreisPerUnit(FOFormat.formatNumber(source.getCostHT(), 2)+"/"+source.getMedium().getUnit());			
				bean.setFromShort(DateTool.getTimeString("dd.MM.yyyy",source.getFromTime()));
				bean.setTillShort(DateTool.getTimeString("dd.MM.yyyy",source.getTillTime()));				
				tempList.add(bean);
			}	
			// The totals come from the billing per medium, not from summing the rows built above;
			// the overall sum takes each medium's total once.
			priceHT = billing.getPriceHTCalc(medium);
			sumPriceGes +=priceHT;
			for (ConsumptionBean pb : tempList)
			{
				pb.setPreisGes(FOFormat.formatNumber(priceHT)+" €");
				pb.setSumValue(FOFormat.formatNumber(billing.getValueHTCalc(medium)) +" "+unit);
			}
			myList.addAll(tempList);
		}
		params.put("P_SumPriceGes", FOFormat.formatNumber(sumPriceGes)+" €");			
		// With no billing sources the report gets the empty list set at the start, not the sample
		// rows.
		if (billing.billingSources().size()>0) list = new ArrayList<>(myList);	
	}

	public void dispose(JRDataSource d) throws JRException
	{	
	}

	/**
	 * Returns the field itself, so a caller's changes show up in later fills.
	 */
	public Map<String,Object> getParams()
	{
		return params;
	}
	
	public void setParams(Map<String,Object> params)
	{
		
		this.params = params;
	}
}
