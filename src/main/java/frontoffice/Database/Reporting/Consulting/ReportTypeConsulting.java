package frontoffice.Database.Reporting.Consulting;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.Consulting.MonthCost.ReportTypeMonthCost;
import frontoffice.Database.Reporting.Consulting.MonthDayPeak.ReportTypeCMDP;
import frontoffice.Database.Reporting.Consulting.Scatter.ReportTypeScatter;
import frontoffice.Database.Reporting.Consulting.YearMonthPeak.ReportTypeCYMP;
import frontoffice.Database.Reporting.BasicReport;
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
 * Group node for the consulting reports; the child types in childs() produce the reports.
 */
public class ReportTypeConsulting extends ReportType
{
	private static final long serialVersionUID = 1L;

	public ReportTypeConsulting(DBFactory factory) throws Exception
	{
		super(factory);
		setMainGroup(true);
	}

	public int getType() {return CONSULTING_MAIN;}
	public int getParaPanelType() {return PARA_TYPE_NONE;}
	public int getSelectPanelType() {return SELECT_TYPE_NONE;}
	public String getName() {return "Consulting";}
	public String getDemoName() {return "Consulting";}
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
	 * Child types, built anew on every call; types for which the user's group has a name right
	 * of kind 2 are left out.
	 */
	public ArrayList<ReportType> childs()
	{
		ArrayList<ReportType> list = new ArrayList<ReportType>();
		DBFactory factory = getDBFactory();
		try
		{
			list.add(new ReportTypeCYMP(factory));
			list.add(new ReportTypeCMDP(factory));
			list.add(new ReportTypeMonthCost(factory));
			list.add(new ReportTypeScatter(factory));
		}
		catch (Exception e)
		{
			e.printStackTrace();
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
