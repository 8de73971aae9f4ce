package frontoffice.Database.Reporting.Customer;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Customer.Alunna.Gas.ReportTypeAlunnaGas;
import frontoffice.Database.Reporting.Customer.Alunna.MonthList.ReportTypeAlunnaMonthList;
import frontoffice.Database.Reporting.Customer.Alunna.Peak.ReportTypeAlunnaPeak;
import frontoffice.Database.Reporting.Customer.Claudius.ReportTypeClaudius;
import frontoffice.Database.Reporting.Customer.EADS.ReportTypeEADS;
import frontoffice.Database.Reporting.Customer.EWE.AbrechnerReport.ReportTypeAbrechner;
import frontoffice.Database.Reporting.Customer.EWE.ChannelReport.ReportTypeEWEChannel;
import frontoffice.Database.Reporting.Customer.EWE.CloudMeter.ReportTypeCloudMeterCount;
import frontoffice.Database.Reporting.Customer.EWE.CloudMeterDiehl.ReportTypeCloudMeterDiehl;
import frontoffice.Database.Reporting.Customer.EWE.DayReport.ReportTypeEWEDayValues;
import frontoffice.Database.Reporting.Customer.EWE.FlottenReport.ReportTypeEWEFlotten;
import frontoffice.Database.Reporting.Customer.EWE.IMSReport.ReportTypeEWEIMS;
import frontoffice.Database.Reporting.Customer.EWE.MonthReport.ReportTypeEWEMonth;
import frontoffice.Database.Reporting.Customer.EWE.QuellenReport.ReportTypeEWEQuellen;
import frontoffice.Database.Reporting.Customer.EWE.YearReport.ReportTypeEWEYear;
import frontoffice.Database.Reporting.Customer.FamilaBrake.ReportTypeFamilaBrake;
import frontoffice.Database.Reporting.Customer.FamilaBrake.ReportTypeFamilaBrakeMeter;
import frontoffice.Database.Reporting.Customer.GMHamburg.ReportTypeGMHamburg;
import frontoffice.Database.Reporting.Customer.Gerresheimer.ReportTypeGerresheimer;
import frontoffice.Database.Reporting.Customer.JTI.ReportTypeJTICSV;
import frontoffice.Database.Reporting.Customer.Karlsruhe.ReportTypeKarlsruhe;
import frontoffice.Database.Reporting.Customer.Karlsruhe.ReportTypeKarlsruheObjekte;
import frontoffice.Database.Reporting.Customer.OVE.ReportTypeOVECSV;
import frontoffice.Database.Reporting.Customer.PowerCastMaschinen.ReportTypePowerCastMaschinen;
import frontoffice.Database.Reporting.Customer.PowerCastStrom.ReportTypePowerCastStrom;
import frontoffice.Database.Reporting.Customer.Remmers.ReportTypeRemmers;
import frontoffice.Database.Reporting.Customer.Saller.ChannelZero.ReportTypeSallerChannelZero;
import frontoffice.Database.Reporting.Customer.Saller.MP.ReportTypeSallerMP;
import frontoffice.Database.Reporting.Customer.Saller.Schicht.ReportTypeSallerSchichtEnergy;
import frontoffice.Database.Reporting.Customer.Saller.SchichtSpez.ReportTypeSallerSchichtSpezEnergy;
import frontoffice.Database.Reporting.Customer.Sitech.ReportTypeSitech;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Security.NameRight;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Group node for the reports made for single customers. A child is listed when all types are
 * requested, in debug mode, or when its customer is the licence's customer.
 */
public class ReportTypeCustomerReports extends ReportType
{
	private static final long serialVersionUID = 1L;

	boolean all = false;

	public ReportTypeCustomerReports(DBFactory factory, boolean all) throws Exception
	{
		super(factory);
		this.all = all;
		setMainGroup(true);
	}

	public int getType() {return CUSTOMER_REPORTS;}
	public int getParaPanelType() {return PARA_TYPE_NONE;}
	public int getSelectPanelType() {return SELECT_TYPE_NONE;}
	public String getName() {return "Kundenreports";}
	public String getDemoName() {return "Kundenreports";}
	public IJasperReport getJasperReport(Report report) throws Exception {return null;}
	public void printReport(ReportListener listener, Report report, Writer writer) {}
	/**
	 * A group has no table view.
	 */
	public JTable getJTable(ReportListener listener, Report report) {JTable ret = null;Thread.dumpStack();return ret;}
	public boolean canHTML() {return true;}
	public boolean canCSV() {return false;}
	public boolean canEXCEL() {return true;}
	public boolean canEXCEL_XLSX() {return false;}
	public boolean canPDF() {return true;}
	public boolean canRTF() {return true;}
	public boolean enableOneFile() {return false;}
	public boolean setOneFile() {return false;}
	public boolean isJasperReport() {return true;}
	public boolean disablePeriodSelect() {return false;}
	protected void initDefault(Report r) {initDefaultBasic(r);}
	/**
	 * The group produces no report of its own; the child types do.
	 */
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {return null;}

	/**
	 * A type bound to no customer (a group such as Sitech) counts for the customers of its
	 * children.
	 */
	boolean isCustomer(ReportType r, int customerID)
	{
		if (r.getCustomerType() == customerID) return true;
		if (r.getCustomerType() == 0)
		{
			for (ReportType c : r.childs())
			{
				if (c.getCustomerType() == customerID) return true;
			}
		}
		return false;
	}

	/**
	 * Child types, built anew on every call; types for which the user's group has a name right
	 * of kind 2 are left out.
	 */
	public ArrayList<ReportType> childs()
	{
		ArrayList<ReportType> list = new ArrayList<ReportType>();
		DBFactory factory = getDBFactory();
		try
		{
			list.add(new ReportTypeAlunnaGas(factory));
			list.add(new ReportTypeAlunnaMonthList(factory));
			list.add(new ReportTypeAlunnaPeak(factory));
			list.add(new ReportTypeClaudius(factory));
			list.add(new ReportTypeEADS(factory));
			list.add(new ReportTypeAbrechner(factory));
			list.add(new ReportTypeEWEChannel(factory));
			list.add(new ReportTypeCloudMeterCount(factory));
			list.add(new ReportTypeCloudMeterDiehl(factory));
			list.add(new ReportTypeEWEDayValues(factory));
			list.add(new ReportTypeEWEFlotten(factory));
			list.add(new ReportTypeEWEIMS(factory));
			list.add(new ReportTypeEWEMonth(factory));
			list.add(new ReportTypeEWEQuellen(factory));
			list.add(new ReportTypeEWEYear(factory));
			list.add(new ReportTypeFamilaBrake(factory));
			list.add(new ReportTypeFamilaBrakeMeter(factory));
			list.add(new ReportTypeGMHamburg(factory));
			list.add(new ReportTypeGerresheimer(factory));
			list.add(new ReportTypeJTICSV(factory));
			list.add(new ReportTypeKarlsruhe(factory));
			list.add(new ReportTypeKarlsruheObjekte(factory));
			list.add(new ReportTypeOVECSV(factory));
			list.add(new ReportTypePowerCastMaschinen(factory));
			list.add(new ReportTypePowerCastStrom(factory));
			list.add(new ReportTypeRemmers(factory));
			list.add(new ReportTypeSallerChannelZero(factory));
			list.add(new ReportTypeSallerMP(factory));
			list.add(new ReportTypeSallerSchichtEnergy(factory));
			list.add(new ReportTypeSallerSchichtSpezEnergy(factory));
			list.add(new ReportTypeSitech(factory));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (!all && !FODebug.show())
		{
			int customerID = LicenceCheck.getDefault(factory).getCustomerID();
			for (int i = list.size() - 1; i >= 0; i--)
			{
				if (!isCustomer(list.get(i), customerID)) list.remove(i);
			}
		}
		try
		{
			HashMap<Integer, NameRight> map = new HashMap<Integer, NameRight>();
			for (NameRight r : factory.getDBUser().getDBGroup().nameRights(2))
			{
				map.put(r.getUniqueID(), r);
			}
			for (int i = list.size() - 1; i >= 0; i--)
			{
				if (map.get(list.get(i).getType()) != null) list.remove(i);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public JDialog check(JFrame frame, Report report) {return null;}
	public boolean enableMail() {return true;}
	public boolean disableTillTime() {return false;}
}
