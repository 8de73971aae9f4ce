/*
 * Supplies the rows and header parameters for the per-address MBus billing report. The billing
 * constructor copies address fields into the params map, sets up the number formats and builds one
 * BillingBean per billing source of each medium. It adds that medium's totals to every one of
 * those rows. create() wraps the list in a JRBeanCollectionDataSource, and when no list exists, as
 * after the no-argument constructor, it first fills the list with fixed sample rows, so the
 * template can be filled without a database.
 */
package frontoffice.Database.Reporting.CostReports.AddressMBus;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingSource;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.ReportSource;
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

/**
 * Datenquelle fuer die MBus-Abrechnung einer Adresse. Ohne Abrechnung
 * werden Testdaten geliefert.
 */
public class AddressSource
  extends ReportSource
{
  public static final int HTNT = 1;
  public static final int HT = 2;
  public static final int METERCOUNT = 3;
  protected NumberFormat nfPrice;
  protected NumberFormat nfValue;

  InitPara p = null;
  Address address = null;
  long from = 0;
  long till;
  String firma = null;
  String bank = null;

  ArrayList<BillingBean> list = null;

  /**
   * Report parameters handed to JasperFillManager; JasperReports looks up the keys P_Bank,
   * P_Firma, P_Name, P_Strasse and P_Ort by name in the template.
   */
  Map<String, Object> params = new HashMap<String, Object>();
  Billing billing = null;

  /**
   * Preview constructor: fills the header parameters with placeholder text and leaves list null,
   * so create() falls back to createTestList().
   */
  public AddressSource()
  {
    super(BillingBean.class);
    params.put("P_Bank", "Test Bank");
    params.put("P_Firma", "Test Firma");
    params.put("P_Name", "Test Name");
    params.put("P_Strasse", "Test Strasse");
    params.put("P_Ort", "Test Ort");
  }

  /**
   * Period and address come from the billing, and footer serves as both the bank field and the
   * P_Bank parameter. If createList throws, the error is only printed and list stays the empty
   * list created at its start, so the report gets no rows instead of sample data.
   */
  public AddressSource(Billing billing, String footer)
  {
    super(BillingBean.class);
    this.address = billing.getAddress();
    this.billing = billing;
    this.bank = footer;
    this.from = billing.getFromTime();
    this.till = billing.getTillTime();
    params.put("P_Bank", footer);
    params.put("P_Firma", Toolbox.nvl(address.getFirma()));
    params.put("P_Name",
               (address.getFirstName() + " " + address.getLastName()).trim());
    params.put("P_Strasse",
               address.getStreet());
    params.put("P_Ort",
               address.getPostalCode() + " " + address.getCity());
    if (address != null)
    {
      init();
      try
      {
        createList();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Price format always shows exactly two decimals and value format two to four, both without
   * grouping and in the default locale. For example, with a point as decimal separator, 1234.5
   * gives 1234.50 and 0.123456 gives 0.1235.
   */
  public void init()
  {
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
  public JRDataSource create(JasperReport report)
    throws JRException
  {
    // list is null only when no billing was given. An empty list from a billing without sources is
    // passed on unchanged.
    if (list == null)
    {
      createTestList();
    }
    JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
    return ret;
  }

  /**
   * Three fixed sample rows, two for Strom and one for Gas, with preformatted strings for
   * previewing the template.
   */
  public void createTestList()
  {
    list = new ArrayList<BillingBean>();
    BillingBean p = null;
    p = new BillingBean("Objekt1");
    p.setPreisHT("10");
    p.setPreisNT("5");
    p.setCostHT("0,23");
    p.setCostNT("0,21");
    p.setMeterCountStart("1234560000");
    p.setMeterCountEnd("1234567890");
    p.setFromShort("22.05.2010 20:45");
    p.setTillShort("23.06.2010 10:15");
    p.setMwst("19%");
    p.setMedium("Strom");
    p.setPreisGes("101.12");
    p.setPreisGesHT("51,21");
    p.setPreisGesNT("49,21");
    p.setPreisGesMWS("120,56");
    p.setValueHT("5614");
    p.setValueNT("6364");
    list.add(p);
    p = new BillingBean("Objekt2");
    p.setPreisHT("10");
    p.setPreisNT("5");
    p.setCostHT("0,23");
    p.setCostNT("0,21");
    p.setMeterCountStart("2234560000");
    p.setMeterCountEnd("2234567890");
    p.setFromShort("22.05.2010 19:30");
    p.setTillShort("23.06.2010 02:45");
    p.setMwst("19%");
    p.setPreisGes("101.12");
    p.setPreisGesHT("51,21");
    p.setPreisGesNT("49,21");
    p.setPreisGesMWS("120,56");
    p.setValueHT("4564");
    p.setValueNT("1664");
    p.setMedium("Strom");
    list.add(p);
    p = new BillingBean("Objekt3");
    p.setPreisHT("10");
    p.setPreisNT("5");
    p.setCostHT("0,23");
    p.setCostNT("0,21");
    p.setMeterCountStart("3234560000");
    p.setMeterCountEnd("3234567890");
    p.setFromShort("22.05.2010 14:00");
    p.setTillShort("23.06.2010 18:30");
    p.setMwst("19%");
    p.setPreisGes("301.12");
    p.setPreisGesHT("161,21");
    p.setPreisGesNT("149,21");
    p.setPreisGesMWS("340,22");
    p.setValueHT("3564");
    p.setValueNT("2164");
    p.setMedium("Gas");
    list.add(p);
  }

  /**
   * Erzeugt pro Medium und Abrechnungsquelle einen Datensatz und ergaenzt
   * jeden Datensatz um die Summen des jeweiligen Mediums.
   */
  public void createList()
    throws Exception
  {
    BillingBean p = null;
    list = new ArrayList<BillingBean>();
    // myList collects the rows of all media, while tempList holds only the current medium's rows
    // so its totals can be applied to just those.
    ArrayList<BillingBean> myList = new ArrayList<BillingBean>();
    ArrayList<BillingBean> tempList = new ArrayList<BillingBean>();
    String unit = "";
    for (Medium medium : billing.mediums())
    {
      // Clearing is harmless because addAll below already copied the references into myList.
      tempList.clear();
      for (BillingSource s : billing.billingSources(medium))
      {
        unit = medium.getUnit();
        p = new BillingBean(s.getName());
        p.setCostHT(FOFormat.formatNumber(s.getCostHT()) + " \u20ac");
        p.setCostNT(FOFormat.formatNumber(s.getCostNT()) + " \u20ac");
        p.setPreisHT(FOFormat.formatNumber(s.getPriceHT()) + " \u20ac");
        p.setPreisNT(FOFormat.formatNumber(s.getPriceNT()) + " \u20ac");
        p.setValueHT(FOFormat.formatNumber(s.getValueHT()) + " " + unit);
        p.setValueNT(FOFormat.formatNumber(s.getValueNT()) + " " + unit);
        p.setMedium(s.getMedium().getName());
        p.setFromShort(DateTool.getTimeString("dd.MM.yyyy HH:mm",
                                              s.getFromTime()));
        p.setTillShort(DateTool.getTimeString("dd.MM.yyyy HH:mm",
                                              s.getTillTime()));
        // Tax is kept as text for display and as a number for the gross total computed below.
        p.setMwst(s.getTax() + "%");
        p.setMwstDouble(s.getTax());
        // Meter readings are optional, and the setter is skipped when a reading is absent.
        if (s.getMeterCountStart() != null)
        {
          p.setMeterCountStart("" + s.getMeterCountStart());
        }
        if (s.getMeterCountEnd() != null)
        {
          p.setMeterCountEnd("" + s.getMeterCountEnd());
        }
        tempList.add(p);
      }
      // Every row of a medium receives the same medium totals from the billing.
      for (BillingBean pb : tempList)
      {
        pb.setPreisGesHT(FOFormat.formatNumber(billing.getPriceHTCalc(medium)) +
                         " \u20ac");
        pb.setPreisGesNT(FOFormat.formatNumber(billing.getPriceNTCalc(medium)) +
                         " \u20ac");
        pb.setPreisGes(FOFormat.formatNumber(billing.getPriceHTCalc(medium) +
            billing.getPriceNTCalc(medium)) +
                       " \u20ac");
        pb.setSumValueHT(FOFormat.formatNumber(billing.getValueHTCalc(medium)) +
                         " " + unit);
        pb.setSumValueNT(FOFormat.formatNumber(billing.getValueNTCalc(medium)) +
                         " " + unit);
        // Gross equals (HT + NT) / 100 * (100 + tax), using each row's own tax. For example, 100 +
        // 50 at 19 gives 150 / 100 * 119 = 178.5.
        pb.setPreisGesMWS(FOFormat.
                          formatNumber( (billing.getPriceHTCalc(medium) +
                                         billing.getPriceNTCalc(medium)) /
                                       100.0 *
                                       (100 + pb.getMwstDouble())) +
                          " \u20ac");
      }
      myList.addAll(tempList);
    }
    // Rows replace the empty list only when the billing has at least one source overall. Otherwise
    // list stays empty rather than null, so create() does not substitute sample rows.
    if (billing.billingSources().size() > 0)
    {
      list = new ArrayList<BillingBean>(myList);
    }
  }

  /**
   * Nothing to release; the data source only wraps the in-memory list.
   */
  public void dispose(JRDataSource dataSource)
    throws JRException
  {
  }

  @Override
  public Map<String, Object> getParams()
  {
    return params;
  }

  /**
   * Replaces the whole map, so the address parameters set by the constructor are gone unless the
   * new map contains them.
   */
  public void setParams(Map<String, Object> params)
  {
    this.params = params;
  }
}
