/*
 * Describes the clearing-point list report run by ReportClearingList: its identifiers, name and
 * supported formats, and defaults of the previous month with a 30-day period written as Excel. It
 * has no parameter panel. Its check reports clearing points without sources, or with sources
 * lacking a contract at the start time, the same way ReportTypeClearing's does.
 */
package frontoffice.Database.Reporting.CostReports.Clearing;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.ErrorCheck.ErrorDialog;
import frontoffice.Database.Reporting.ErrorCheck.ErrorObject;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeClearingList extends ReportType implements Serializable{

	private static final long serialVersionUID = -667135198388955621L;

	public ReportTypeClearingList(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return CLEARING_LIST;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CLEARING;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName() {
		return "Kostenstelle Liste";
	}

	@Override
	public String getDemoName() {
		return "DemoKostenstelleListe";
	}

	@Override
	protected void initDefault(Report r) {
		// 2592000 seconds is 30 days.
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		r.setFileType(Report.FILETYPE_EXCEL);

		// default range: the previous month, starting at the configured day start hour
		Calendar c = Calendar.getInstance();
   			c.set(Calendar.SECOND, 0);
   			c.set(Calendar.MINUTE,0);
   			c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
   			// Moving to day 1 before changing the month avoids clamping: from 31 March,
   			// subtracting a month would otherwise give 28 February, and adding it back would give
   			// 28 March.
   			c.set(Calendar.DATE,1);
   			// A run on 15 March gives from 1 February and till 1 March, both at the day start
   			// hour.
   			c.add(Calendar.MONTH, -1);
   			r.setFromTime(c.getTimeInMillis());
   			c.add(Calendar.MONTH, 1);
   			r.setTillTime(c.getTimeInMillis());
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportClearingList r = null;
		checkDir(report);
		// ReportClearingList builds its tables in its constructor, so generation errors are
		// recorded there and execute only writes files.
		r = new ReportClearingList(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
		ReportClearingList r;
		// The tables are already built by the constructor when print is called.
		r = new ReportClearingList(report);
		r.setReportListener(listener);
		r.print(writer);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}


	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		// Always returns null after printing the current stack trace.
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
		return true;
	}


	@Override
	public boolean canEXCEL() {
		return true;
	}

	/**
	 * xlsx, PDF and RTF are reported as unsupported.
	 */
	@Override
   	public boolean canEXCEL_XLSX() {
   		return false;
   	}


	@Override
	public boolean canPDF() {
		return false;
	}

	@Override
	public boolean canRTF() {
		return false;
	}



	@Override
	public boolean enableOneFile() {
		return true;
	}


	@Override
	public boolean setOneFile() {
		return false;
	}

	@Override
	public boolean disablePeriodSelect() {
		return false;
	}

	@Override
	public JDialog check(JFrame frame, Report report) {
		ArrayList<ErrorObject> objectList = new ArrayList<ErrorObject>();
		JDialog dialog = null;
		try{
			ErrorObject errorObject = null;
			ClearingPoint clearingPoint = null;
			// Only ClearingPoint objects are checked; a point without sources is reported once and
			// its sources are skipped.
			for(DBObject o : report.userObjects()) {
				if (o instanceof ClearingPoint) {
					clearingPoint = (ClearingPoint)o;
					if (clearingPoint.cpDataSources().size() == 0) {
						errorObject = new ErrorObject(clearingPoint,"Keine Quellen");
						objectList.add(errorObject);
						continue;
					} else {
						for (CPDataSource s : clearingPoint.cpDataSources()) {
							// A measure position is checked before a channel, and a source with
							// neither is not reported. Contracts are tested at the start time,
							// while ReportClearingList prices each source with the contract valid
							// at the end time.
							if (s.getMeasurePos() !=null) {
								if (s.getMeasurePos().mpContractRels(report.getFromTime()).size()==0) {
									errorObject = new ErrorObject(clearingPoint,"Kein Vertrag für "+s.getName());
									objectList.add(errorObject);
								}
							} else if (s.getChannel() != null) {
								if (s.getChannel().channelContractRels(report.getFromTime()).size() == 0) {
									errorObject = new ErrorObject(clearingPoint,"Kein Vertrag für "+s.getName());
									objectList.add(errorObject);
								}
							}
						}
					}
				}
			}
			// The dialog is created only when problems were found; null means nothing to show or
			// the check itself failed.
			if (objectList.size()>0) {
				dialog = new ErrorDialog(frame, objectList);
			}

			return dialog;
		} catch (Exception e) {
			e.printStackTrace();
			dialog = null;
		}
		return dialog;
	}


	@Override
	public boolean enableMail() {
		return true;
	}

	@Override
	public boolean disableTillTime() {
		return false;
	}
}
