/*
 * Supplies the rows and header parameters for a JasperReports billing report. The Billing
 * constructor takes the recipient from the billing's address, clearing point or structure, fills
 * the header map and calls createList. createList turns each billing source of each contract into
 * an HTNTClearingBean and stamps every bean with that contract's totals. create wraps the list in
 * a JRBeanCollectionDataSource. If no list was ever built, as with the no-argument constructor,
 * create first fills it from createTestList.
 */
package frontoffice.Database.Reporting.CostReports.HTNT;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.InitPara;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class HTNTClearingSource extends ReportSource {

    public static final int HTNT = 1;

    public static final int HT = 2;

    public static final int METERCOUNT = 3;

    InitPara p = null;

    /**
     * Period bounds copied from the billing; the no-argument constructor leaves from at 0 and till
     * at its default.
     */
    long from = 0, till;

    /**
     * firma is read from whichever address source is found; bank holds the footer text that also
     * goes into P_Bank.
     */
    String firma = null, bank = null;

    /**
     * Null until createList or createTestList runs; create treats null as the signal to build the
     * fixed rows.
     */
    ArrayList<HTNTClearingBean> list = null;

    /**
     * Header values keyed by the P_ names; getParams hands out this map itself.
     */
    Map<String, Object> params = new HashMap<String, Object>();

    Billing billing = null;

    // ---------------------------------------------------------------------------------
    public HTNTClearingSource() {
        // Sets the five header entries to fixed text; list stays null, so create later falls back
        // to createTestList.
        super(HTNTClearingBean.class);
        params.put("P_Bank", "Test Bank");
        params.put("P_Firma", "Test Firma");
        params.put("P_Name", "Test Name");
        params.put("P_Strasse", "Test Strasse");
        params.put("P_Ort", "Test Ort");
    }

    // ---------------------------------------------------------------------------------
    public HTNTClearingSource(Billing billing, String footer) {
        super(HTNTClearingBean.class);
        this.billing = billing;
        bank = footer;
        // Defaults are empty strings, so with none of the three sources present the joined name
        // and city lines end up blank after trimming.
        String firstName = "", lastName = "", street = "", postalCode = "", city = "";
        String addressFirstLastName = "", addressStreet = "", addressPostalCity = "";

        // The first non-null source wins, checked in this order: address, clearing point,
        // structure.
        if (billing.getAddress() != null) {
            Address address = billing.getAddress();
            firma = address.getFirma();
            firstName = address.getFirstName();
            lastName = address.getLastName();
            street = address.getStreet();
            postalCode = address.getPostalCode();
            city = address.getCity();
        } else if (billing.getClearingPoint() != null) {
            ClearingPoint clearingPoint = billing.getClearingPoint();
            firma = clearingPoint.getFirma();
            firstName = clearingPoint.getFirstName();
            lastName = clearingPoint.getLastName();
            street = clearingPoint.getStreet();
            postalCode = clearingPoint.getPostalCode();
            city = clearingPoint.getCity();
        } else if (billing.getStructure() != null) {
            Structure structure = billing.getStructure();
            firma = structure.getFirma();
            firstName = structure.getFirstName();
            lastName = structure.getLastName();
            street = structure.getStreet();
            postalCode = structure.getPostalCode();
            city = structure.getCity();
        }

        // Joined with a space and trimmed, so an empty first name leaves no leading space, e.g. ""
        // and "X" give "X".
        addressFirstLastName = firstName + " " + lastName;
        addressFirstLastName = addressFirstLastName.trim();
        addressStreet = street;
        addressPostalCity = postalCode + " " + city;
        addressPostalCity = addressPostalCity.trim();

        from = billing.getFromTime();
        till = billing.getTillTime();

        params.put("P_Bank", footer);
        params.put("P_Firma", Toolbox.nvl(firma));
        params.put("P_Name", addressFirstLastName);
        params.put("P_Strasse", addressStreet);
        params.put("P_Ort", addressPostalCity);

        // Heading uses the clearing point name, otherwise the structure name, so a billing without
        // a clearing point is expected to have a structure.
        if (billing.getClearingPoint() != null)
            params.put("P_Ueberschrift", billing.getClearingPoint().getName());
        else
            params.put("P_Ueberschrift", billing.getStructure().getName());

        // Errors from createList are printed and swallowed. createList has already set list to an
        // empty list by then, so create gets that empty list instead of the fixed rows.
        if (billing != null)
            try {
                createList();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    // ---------------------------------------------------------------------------------
    @Override
    public JRDataSource create(JasperReport report) throws JRException {

        // Only a list that was never built triggers the fixed rows; an empty list from createList
        // is passed on as it is.
        if (list == null)
            createTestList();

        JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);

        return ret;
    }

    // ---------------------------------------------------------------------------------
    public void createTestList() {

        Calendar c1 = DateTool.getCalendar(2008, 1, 1);
        Calendar c2 = DateTool.getCalendar(2008, 2, 1);

        // Three rows built with the raw-number constructor for one fixed period, each given its
        // own totals through set; the third uses another medium, unit and tax rate.
        list = new ArrayList<HTNTClearingBean>();
        HTNTClearingBean p = null;

        p = new HTNTClearingBean("NameEins", c1.getTimeInMillis(), c2.getTimeInMillis(), "Strom", "kWh", 19.0, 99881.0,
                87771.0, 123.4, 50.1, 0.23, 0.21);
        p.set(119762.0, 175542.0, 123.4, 50.1);
        list.add(p);

        p = new HTNTClearingBean("NameZwei", c1.getTimeInMillis(), c2.getTimeInMillis(), "Strom", "kWh", 19.0, 99881.0,
                87771.0, 123.4, 50.1, 0.23, 0.21);
        p.set(119762.0, 175542.0, 123.4, 50.1);
        list.add(p);

        p = new HTNTClearingBean("NameDrei", c1.getTimeInMillis(), c2.getTimeInMillis(), "Gas", "Nm2", 7.0, 19981.0,
                17771.0, 123.4, 50.1, 0.23, 0.21);
        p.set(19881.0, 17771.0, 123.4, 50.1);
        list.add(p);

    }

    // ---------------------------------------------------------------------------------
    public void createList() throws Exception {

        HTNTClearingBean p = null;
        // list becomes an empty list first and is replaced with the collected rows only at the
        // end.
        list = new ArrayList<HTNTClearingBean>();
        ArrayList<HTNTClearingBean> myList = new ArrayList<HTNTClearingBean>();
        ArrayList<HTNTClearingBean> tempList = new ArrayList<HTNTClearingBean>();

        for (Contract contract : billing.contracts()) {
            // tempList is reused for each contract and must start empty. addAll below copies the
            // references into myList, so this clear does not drop rows already collected.
            tempList.clear();
            for (BillingSource s : billing.billingSources(contract)) {
                // Quantities and unit prices are multiplied by the source's factor, while costs
                // are passed unscaled, e.g. a valueHT of 100 with factor 2 is shown as 200.
                p = new HTNTClearingBean(s.getName(), s.getFromTime(), s.getTillTime(), s.getValueHT() * s.getFactor(),
                        s.getValueNT() * s.getFactor(), s.getPriceHT() * s.getFactor(), s.getPriceNT() * s.getFactor(),
                        s.getCostHT(), s.getCostNT(), s.getMedium(), s.getContract());
                tempList.add(p);
            }

            // Totals are taken from the billing for this contract, so every row of one contract
            // shows the same summe and price totals.
            for (HTNTClearingBean pb : tempList) {
                pb.set(billing.getValueHTCalc(contract), billing.getValueNTCalc(contract),
                        billing.getPriceHTCalc(contract), billing.getPriceNTCalc(contract));
            }
            myList.addAll(tempList);

        }
        // With no billing sources at all, the empty list assigned at the start is kept.
        if (billing.billingSources().size() > 0)
            list = new ArrayList<HTNTClearingBean>(myList);

    }

    // ---------------------------------------------------------------------------------
    public void dispose(JRDataSource dataSource) throws JRException {
    }

    // ---------------------------------------------------------------------------------
    @Override
    public Map<String, Object> getParams() {
        // Returns the live map, so changes made by the caller affect this source.
        return params;
    }

    public void setParams(Map<String, Object> params) {
        // Replaces the whole map, dropping the header values the constructor filled.
        this.params = params;
    }

    public Billing getBilling() {
        return billing;
    }

    public void setBilling(Billing billing) {
        // Only swaps the reference; list is not rebuilt until createList is called again.
        this.billing = billing;
    }
}
