package frontoffice.Database.Reporting.CostReports.HTNT;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingSource;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.HTNTValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * HT/NT billing of one address: one HTNTBean row per billing source, grouped by medium, each
 * row carrying the totals of its medium. Header parameters P_Bank, P_Firma, P_Name, P_Strasse,
 * P_Ort.
 */
public class HTNTAddressSource extends ReportSource
{
	Billing billing = null;
	ArrayList<HTNTBean> list = new ArrayList<HTNTBean>();
	Map<String, Object> params = new HashMap<String, Object>();

	public HTNTAddressSource(Billing billing, String footer)
	{
		super(HTNTBean.class);
		this.billing = billing;
		params.put("P_Bank", footer);
		Address address = billing.getAddress();
		if (address != null)
		{
			params.put("P_Firma", Toolbox.nvl(address.getFirma()));
			params.put("P_Name", (Toolbox.nvl(address.getFirstName()) + " " + Toolbox.nvl(address.getLastName())).trim());
			params.put("P_Strasse", Toolbox.nvl(address.getStreet()));
			params.put("P_Ort", (Toolbox.nvl(address.getPostalCode()) + " " + Toolbox.nvl(address.getCity())).trim());
		}
		try
		{
			createList();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void createList() throws Exception
	{
		list = new ArrayList<HTNTBean>();
		for (Medium medium : billing.mediums())
		{
			ArrayList<HTNTBean> tempList = new ArrayList<HTNTBean>();
			for (BillingSource s : billing.billingSources(medium))
			{
				HTNTValue v = new HTNTValue(s.getTillTime(), s.getValueHT(), s.getValueNT(), s.getPriceHT(), s.getPriceNT(),
						s.getCostHT(), s.getCostNT());
				tempList.add(new HTNTBean(s.getName(), s.getFromTime(), s.getTillTime(), v, medium, s.getTax()));
			}
			for (HTNTBean b : tempList)
			{
				b.set(billing.getValueHTCalc(medium), billing.getValueNTCalc(medium), billing.getPriceHTCalc(medium),
						billing.getPriceNTCalc(medium));
			}
			list.addAll(tempList);
		}
	}

	@Override
	public JRDataSource create(JasperReport report) throws JRException
	{
		return new JRBeanCollectionDataSource(list);
	}

	@Override
	public void dispose(JRDataSource dataSource) throws JRException
	{
	}

	@Override
	public Map<String, Object> getParams()
	{
		return params;
	}
}
