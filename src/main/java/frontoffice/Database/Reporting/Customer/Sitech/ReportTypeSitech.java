/*
 * Serves as the Sitech group entry in the report type tree. It declares no selection or parameter
 * panel and produces no report itself: executeReport and getJasperReport return null, and
 * printReport does nothing. Through childs() it exposes the weekly and monthly energy report
 * types.
 */
package frontoffice.Database.Reporting.Customer.Sitech;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Customer.Sitech.Month.ReportTypeSitechEnergyMonth;
import frontoffice.Database.Reporting.Customer.Sitech.Week.ReportTypeSitechEnergyWeek;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeSitech extends ReportType {
	

	private static final long serialVersionUID = -4295037929140575185L;
	

	public ReportTypeSitech(DBFactory factory) throws Exception {
		super(factory);
	}




	@Override
	public int getType() {
		return SITECH_MAIN;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_NONE;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName() {
		return "Sitech";
	}
	
	@Override
	public String getDemoName() {
		return "Sitech";
	}

	@Override
	public IJasperReport getJasperReport(Report report) throws Exception {
		return null;
	}	
	
	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
	}
	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}
	

	
	@Override
	public boolean canHTML() {
		return true;
	}
	@Override
	public boolean canCSV() {
		return false;
	}
	@Override
	public boolean canEXCEL() {
		return true;
	}
	@Override
	public boolean canEXCEL_XLSX() {
		return false;
	}
	@Override
	public boolean canPDF() {
		return true;
	}
	@Override
	public boolean canRTF() {
		return true;
	}
	@Override
	public boolean enableOneFile() {
		return false;
	}
	@Override
	public boolean setOneFile() {
		return false;
	}





	/**
	 * Like the month type, this group is Jasper-based.
	 */
	@Override
	public boolean isJasperReport() {
		return true;
	}

	@Override
	public boolean disablePeriodSelect() {
		return false;
	}

	/**
	 * Delegates to initDefaultBasic rather than setting its own period and time window as the
	 * month type does.
	 */
	@Override
	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}
	@Override
	public BasicReport executeReport(ReportListener listener, Report report)
			throws Exception {
		return null; 
	}



	/**
	 * Builds fresh child types on every call, week first and then month, both sharing this type's
	 * DBFactory. If a constructor throws, the stack trace is printed and the list holds only the
	 * children created before the failure.
	 */
	@Override
	public ArrayList<ReportType> childs() {
		ArrayList<ReportType> list = new ArrayList<ReportType>();
		try {
			list.add(new ReportTypeSitechEnergyWeek(getDBFactory()));
			list.add(new ReportTypeSitechEnergyMonth(getDBFactory()));
		}catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}



	@Override
	public boolean enableMail() {
		return true;
	}



	/**
	 * Always returns null, so no error dialog is produced, unlike the month type's contract check.
	 */
	@Override
	public JDialog check(JFrame frame, Report report) {
		return null;
	}




	@Override
	public boolean disableTillTime() {
		return false;
	}

}
