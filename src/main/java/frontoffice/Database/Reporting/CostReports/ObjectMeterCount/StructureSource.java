/*
 * Supplies the Jasper template with BillingBean rows and a map of header parameters. The
 * two-argument constructor fills the header from the object's address data and builds one row per
 * billing source, grouped by medium. Per-medium sums are copied onto every row of that medium, and
 * the grand total goes into P_SumPriceGes. The no-argument constructor and createTestList provide
 * fixed sample values, which create() uses whenever no list has been built. getParams returns the
 * same map the constructor filled, so a source must be constructed before the report is filled
 * with it.
 */
package frontoffice.Database.Reporting.CostReports.ObjectMeterCount;

import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingSource;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Database.Reporting.CostReports.AddressMBus.BillingBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Datenquelle für den Zählerstand-Bericht: Stammdaten und
 * Abrechnungspositionen eines Objektes.
 */

public class StructureSource extends ReportSource {

	public static final int HTNT = 1;

	public static final int HT = 2;

	public static final int METERCOUNT = 3;

	/**
	 * Two fixed decimals without grouping separators; set up by init().
	 */
	protected NumberFormat nfPrice;

	/**
	 * Between two and four decimals without grouping separators; set up by init().
	 */
	protected NumberFormat nfValue;

	InitPara p = null;

	Structure structure = null;

	/**
	 * Copied from the billing in the constructor; stays 0 with the no-argument constructor.
	 */
	long from = 0;

	long till;

	String firma = null;

	String bank = null;

	/**
	 * Null until createList or createTestList runs; create() falls back to the sample rows only
	 * while it is null.
	 */
	ArrayList<BillingBean> list = null;

	/**
	 * Header values for the template, keyed P_Firma, P_Name, P_Strasse, P_Ort, P_Feed and
	 * P_SumPriceGes.
	 */
	Map<String, Object> params = new HashMap<String, Object>();

	Billing billing = null;

	public StructureSource() {
		super(BillingBean.class);
		params.put("P_Bank", "Test Bank");
		params.put("P_Firma", "Test Firma");
		params.put("P_Name", "Test Name");
		params.put("P_Strasse", "Test Strasse");
		params.put("P_Ort", "Test Ort");
	}

	public StructureSource(Billing billing, Structure structure) {
		super(BillingBean.class);
		this.structure = structure;
		this.billing = billing;
		from = billing.getFromTime();
		till = billing.getTillTime();
		// When the company is blank, a non-empty report head is used as P_Firma instead.
		String firma = Toolbox.nvl(structure.getFirma());
		if (firma.length() == 0 && structure.getReportHead() != null && structure.getReportHead().length() > 0) {
			firma = structure.getReportHead();
		}
		params.put("P_Firma", firma);
		params.put("P_Name", structure.getFirstName() + " " + structure.getLastName());
		params.put("P_Strasse", Toolbox.nvl(structure.getStreet()));
		// Empty parts are trimmed away: an empty postal code with city X gives " X", stored as
		// "X".
		String ort = Toolbox.nvl(structure.getPostalCode()) + " " + Toolbox.nvl(structure.getCity());
		params.put("P_Ort", ort.trim());
		params.put("P_Feed", Toolbox.nvl(structure.getReportFeed()));
		if (structure != null) {
			init();
			try {
				// createList assigns an empty list before anything can fail, so after an error
				// create() produces no rows rather than the sample rows.
				createList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void init() {
		nfPrice = NumberFormat.getInstance();
		nfPrice.setMinimumFractionDigits(2);
		nfPrice.setMaximumFractionDigits(2);
		nfPrice.setGroupingUsed(false);
		nfValue = NumberFormat.getInstance();
		nfValue.setMaximumFractionDigits(4);
		nfValue.setMinimumFractionDigits(2);
		nfValue.setGroupingUsed(false);
	}

	@Override
	public JRDataSource create(JasperReport report) throws JRException {
		// The list is null only when no billing list was built, as with the no-argument
		// constructor.
		if (list == null) {
			createTestList();
		}
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
		return ret;
	}

	public void createTestList() {
		list = new ArrayList<BillingBean>();
		BillingBean p = null;
		p = new BillingBean("Objekt1");
		p.setPreisHT("10");
		p.setCostHT("0,23");
		p.setPricePerUnit("[0,24€/kWh]");
		p.setMeterCountStart("1234560000");
		p.setMeterCountEnd("1234567890");
		p.setFromShort("22.05.2010 20:45");
		p.setTillShort("23.06.2010 10:15");
		p.setMedium("Strom");
		p.setPreisGes("101.12");
		p.setPreisGesHT("51,21");
		p.setPreisGesMWS("120,56");
		p.setValueHT("5614");
		list.add(p);

		p = new BillingBean("Objekt2");
		p.setPreisHT("10");
		p.setCostHT("0,23");
		p.setMeterCountStart("2234560000");
		p.setMeterCountEnd("2234567890");
		p.setFromShort("22.05.2010 19:30");
		p.setTillShort("23.06.2010 02:45");
		p.setPreisGes("101.12");
		p.setPreisGesHT("51,21");
		p.setPreisGesMWS("120,56");
		p.setValueHT("4564");
		p.setMedium("Strom");
		list.add(p);

		p = new BillingBean("Objekt3");
		p.setPreisHT("10");
		p.setCostHT("0,23");
		p.setMeterCountStart("3234560000");
		p.setMeterCountEnd("3234567890");
		p.setFromShort("22.05.2010 14:00");
		p.setTillShort("23.06.2010 18:30");
		p.setPreisGes("301.12");
		p.setPreisGesHT("161,21");
		p.setPreisGesMWS("340,22");
		p.setValueHT("3564");
		p.setMedium("Gas");
		list.add(p);
		// Sample grand total matching the shape of the value createList stores.
		params.put("P_SumPriceGes", "123,45");
	}

	public void createList() throws Exception {
		BillingBean p = null;
		list = new ArrayList<BillingBean>();
		// myList gathers the rows of all mediums, while tempList holds only the current medium's
		// rows; addAll copies the references before the next clear(), so clearing tempList does
		// not empty myList.
		ArrayList<BillingBean> myList = new ArrayList<BillingBean>();
		ArrayList<BillingBean> tempList = new ArrayList<BillingBean>();
		String unit = "";
		double priceHT = 0;
		double priceNT = 0;
		double sumPriceGes = 0;
		for (Medium medium : billing.mediums()) {
			tempList.clear();
			for (BillingSource s : billing.billingSources(medium)) {
				// The unit comes from the medium and is reused for the sum line after the inner
				// loop.
				unit = medium.getUnit();
				p = new BillingBean(s.getName());
				p.setCostHT(FOFormat.formatNumber(s.getCostHT()) + " €"); // Kosten (HT)
				p.setPreisHT(FOFormat.formatNumber(s.getPriceHT()) + " €"); // Preis (HT)
				p.setValueHT(FOFormat.formatNumber(s.getValueHT()) + " " + unit); // Verbrauch (HT)
				p.setMedium(s.getMedium().getName());
				// Built from the cost text already stored above, including its " €" suffix: a
				// stored cost of "0,23 €" and unit kWh give "[0,23 €/kWh]".
				p.setPricePerUnit("[" + p.getCostHT() + "/" + s.getMedium().getUnit() + "]");
				// Source periods are shown as dates only, without time.
				p.setFromShort(DateTool.getTimeString("dd.MM.yyyy", s.getFromTime()));
				p.setTillShort(DateTool.getTimeString("dd.MM.yyyy", s.getTillTime()));
				// Meter readings are optional; a null reading leaves the field unset, otherwise it
				// is formatted with three decimals.
				if (s.getMeterCountStart() != null) {
					p.setMeterCountStart(FOFormat.formatNumber(s.getMeterCountStart().doubleValue(), 3));
				}
				if (s.getMeterCountEnd() != null) {
					p.setMeterCountEnd(FOFormat.formatNumber(s.getMeterCountEnd().doubleValue(), 3));
				}
				tempList.add(p);

			}
			// The sums are per medium, so every row of that medium carries the same HT, total and
			// consumption figures; the overall sum takes each medium's total once.
			priceHT = billing.getPriceHTCalc(medium);
			priceNT = billing.getPriceNTCalc(medium);
			// Worked total: medium A with HT 10 and NT 2, then medium B with HT 5 and NT 0, give
			// sumPriceGes 17.
			sumPriceGes += priceHT + priceNT;
			for (BillingBean pb : tempList) {
				pb.setPreisGesHT(FOFormat.formatNumber(priceHT) + " €"); // Kosten
				pb.setPreisGes(FOFormat.formatNumber(priceHT + priceNT) + " €"); // Kosten
				pb.setSumValueHT(FOFormat.formatNumber(billing.getValueHTCalc(medium)) + " " + unit); // Verbrauch Summe (HT)
			}
			myList.addAll(tempList);
		}
		// Set even when there are no billing sources, in which case the total is formatted from 0.
		params.put("P_SumPriceGes", FOFormat.formatNumber(sumPriceGes) + " €");
		// With no billing sources, list stays the empty list assigned at the start of this method.
		if (billing.billingSources().size() > 0) {
			list = new ArrayList<BillingBean>(myList);
		}
	}

	public void dispose(JRDataSource dataSource) throws JRException {

	}

	@Override
	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * Replaces the whole map, including the header values the constructor put in.
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

}
