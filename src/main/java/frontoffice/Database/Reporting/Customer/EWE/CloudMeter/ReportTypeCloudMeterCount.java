/*
 * Registers the cloud meter-count report type. It declares its identifiers, the channel selection
 * panel and the parameter panel, offers HTML, CSV and Excel output, and sets UI switches. Running
 * and printing both build a ReportCloudMeterCount, attach the listener, and then either write the
 * file and mail it or print to a writer.
 */
package frontoffice.Database.Reporting.Customer.EWE.CloudMeter;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeCloudMeterCount extends ReportType {

	private static final long serialVersionUID = 6289561758349648616L;

	public ReportTypeCloudMeterCount(DBFactory factory) throws Exception {
		super(factory);	
	}

	public int getType() {
		return EWE_CLOUD_METERCOUNT;
	}

	public int getCustomerType() {
		return 30;
	}

	public int getSelectPanelType() {		
		return SELECT_TYPE_CHANNEL;
	}

	public int getParaPanelType() {
		return PARA_TYPE_CLOUD_METERCOUNT;
	}

	public String getName() {
		return "Cloud-Meter Zählerstand";
	}
	
	public String getDemoName() {
		return "DemoCloudMeterZaehlerstand";
	}


	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}

	/**
	 * Runs the export synchronously and returns the finished report object. checkDir runs here and
	 * again in the constructor.
	 */
	public BasicReport executeReport(ReportListener listener,Report report)throws Exception{
		ReportCloudMeterCount r=null;
		checkDir(report);
		r=new ReportCloudMeterCount(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}


	/**
	 * Exceptions are only printed here, not stored as the report's last error.
	 */
	public void printReport(ReportListener listener,Report report, Writer writer) {
		try{
			ReportCloudMeterCount r=new ReportCloudMeterCount(report);
			r.setReportListener(listener);
			r.print(writer);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * No table view is offered: the method dumps the current stack trace and returns null.
	 */
	public JTable getJTable(ReportListener listener,Report report) {
		JTable ret=null;
		Thread.dumpStack();
		return ret;
	}

	public boolean canHTML() {
		return true;
	}

	public boolean canCSV() {
		return true;
	}


	public boolean canEXCEL() {
		return true;
	}

	public boolean canEXCEL_XLSX() {
		return false;
	}

	public boolean canPDF() {
		return false;
	}

	public boolean canRTF() {
		return false;
	}

	public boolean enableOneFile() {
		return false;
	}

	/**
	 * The user cannot toggle the one-file option, but it is set on.
	 */
	public boolean setOneFile() {
		return true;
	}

	/**
	 * Period and till time are disabled because the reading window is derived from the start time
	 * alone.
	 */
	public boolean disablePeriodSelect() {	
		return true;
	}

	public boolean disableTillTime() {	
		return true;
	}
	public JDialog check(JFrame frame,Report report){
		return null;
	}

	public boolean enableMail() {
		return true;
	}	


}
