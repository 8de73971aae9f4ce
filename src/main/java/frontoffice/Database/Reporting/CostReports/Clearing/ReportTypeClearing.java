/*
 * Describes the clearing-point table report with HT/NT columns: its type and panel identifiers,
 * its display name, the output formats it offers, and how ReportClearing is created for a run or a
 * print. check inspects the selected clearing points before a run. It opens an ErrorDialog listing
 * those without sources, or with a source lacking a contract at the start time.
 */
package frontoffice.Database.Reporting.CostReports.Clearing;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.ErrorCheck.ErrorDialog;
import frontoffice.Database.Reporting.ErrorCheck.ErrorObject;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeClearing extends ReportType implements Serializable{

	private static final long serialVersionUID = -667135198388955621L;

	public ReportTypeClearing(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return CLEARING_HTNT_TABLE;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CLEARING;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_SUM_FROM_TILL_START_PERIOD;
	}

	@Override
	public String getName() {
		return "Kostenstelle Tabelle";
	}

	@Override
	public String getDemoName() {
		return "DemoKostenstelleTabelle";
	}

	@Override
	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportClearing r = null;
		// The folder is checked here and again in the ReportClearing constructor, which throws if
		// it is missing; that exception propagates to the caller.
		checkDir(report);
		r = new ReportClearing(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		// Here any construction failure, such as a missing folder, is only printed and nothing is
		// written.
		try {
		ReportClearing r;
		r = new ReportClearing(report);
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
	 * Excel output is the .xls kind; xlsx, PDF and RTF are reported as unsupported.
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
			// Only ClearingPoint objects are checked; a point with no sources is reported once and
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
							// A measure position takes precedence over a channel, and a source
							// with neither is not reported. Contracts are looked up at the report
							// start time, the same moment ReportClearing uses for its HT/NT
							// decision.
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
