/*
 * Defines the Abrechner report type by fixing its type codes, the panels it uses and the output
 * formats it allows. initDefault prepares a new Report to cover one day as a CSV file, running
 * from 23:00 today to 23:00 the next day. executeReport and printReport each build a fresh
 * ReportAbrechner around the given Report and attach the listener to it. The first then runs the
 * report, and the second writes it to a Writer.
 */
package frontoffice.Database.Reporting.Customer.EWE.AbrechnerReport;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeAbrechner extends ReportType 
{
	private static final long serialVersionUID = 6289561758349648616L;

	    public ReportTypeAbrechner(DBFactory _entity)throws Exception {
			super(_entity);
		}
			
		public int getType(){
			return EWE_ABRECHNER;
		}
		
		public int getCustomerType(){
			return 30;
		}
		
		public int getSelectPanelType(){
			return SELECT_TYPE_CHANNEL;
		}

		public int getParaPanelType() {
			return PARA_TYPE_CLOUD_METERCOUNT;
		}
		
		public String getName(){
			return "Abrechner";
		}
		
		public String getDemoName() {
			return "DemoEWEAbrechner";
		}

		/**
		 * The window starts at 23:00:00 on the current day, and adding one calendar day moves the
		 * same instant forward to give the end time.
		 */
		protected void initDefault(Report r) {
			r.setPeriod(0);
			r.setTimeType(Report.TIMETYPE_DAY);

			Calendar c = Calendar.getInstance();
			c.set(Calendar.SECOND,	0);
			c.set(Calendar.MINUTE,	0);
			c.set(Calendar.HOUR_OF_DAY,	23);			
	    	r.setFromTime(c.getTimeInMillis());

	    	c.add(Calendar.DATE,	1);
	    	r.setTillTime(c.getTimeInMillis());

			r.setFileType(Report.FILETYPE_CSV);

		}

		/**
		 * 
		 * @param report		das zu generierende Report
		 */
	 	public BasicReport executeReport(ReportListener listener,  Report report) throws Exception {
			ReportAbrechner r = null;
			// checkDir runs before the ReportAbrechner is built, so its check on the report
			// happens before any generation.
			checkDir(report);
			r = new ReportAbrechner(report);
			// The listener is attached before execute so that it is in place for the whole run.
			r.setReportListener(listener);
			r.execute();
			return r;
		}
		
		public void printReport(ReportListener listener,  Report report, Writer writer){
			// Any failure is only printed, so callers get no signal and the writer may be left
			// partly written.
			try{
				ReportAbrechner r = null;
				r = new ReportAbrechner(report);
				r.setReportListener(listener);
				r.print(writer);
			}catch(Exception ex){
				ex.printStackTrace();
			}

		}

		/**
		 * Always returns null; the stack dump only writes the current call path to standard error.
		 */
		public JTable getJTable(ReportListener listener,  Report report){
			JTable ret = null;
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

		public boolean enableOneFile(){
			return false;
		}
		
		public boolean setOneFile(){
			return true;
		}

		public boolean disablePeriodSelect(){			return true;
			
		}
		public boolean disableTillTime(){			return true;
		}
		
		@Override
		public boolean enableMail() 
		{
			return true;
		}
		
		@Override
		public JDialog check(JFrame frame, Report report) 
		{
			// Returning null means no check dialog is offered for this type.
			return null;
		}
			
}
