/*
 * Describes the weekly energy and CO2 report type: its identifiers and display names, which export
 * formats and options the user may pick, and the default last-week settings. It also runs the
 * pre-run check that each selected object has a contract. Execution, printing and Jasper access
 * each create a fresh ReportSitechEnergyWeek on the given report.
 */
package frontoffice.Database.Reporting.Customer.Sitech.Week;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.ErrorCheck.ErrorDialog;
import frontoffice.Database.Reporting.ErrorCheck.ErrorObject;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Structure.StructureDataSource;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeSitechEnergyWeek  extends ReportType {
	
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeSitechEnergyWeek(DBFactory factory) throws Exception {
		super(factory);
		
	}
	
	@Override
	public int getType() {
		return SITECH_ENERGY_WEEK;
	}
	
	@Override
	public int getCustomerType() {
		return 54;
	}
	
	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}
	
	@Override
	public int getParaPanelType() {
		return PARA_TYPE_NONE;
	}
	
	@Override
	public String getName() {
		return "Energie Verbrauch Woche/CO2";
	}
	
	@Override
	public String getDemoName() {
		return "DemoSitechEnergieVerbrauchWocheCo2";
	}
	
	@Override
	protected void initDefault(Report r) {
		r.setPeriod(900);
		r.setTimeType(Report.TIMETYPE_LASTWEEK);
		// Default range: for any current day in week N, from is Monday of week N-1 and till is
		// Monday of week N, both at 06:00, with period 900 and PDF output.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 6);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.add(Calendar.WEEK_OF_YEAR, -1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.WEEK_OF_YEAR, 1);
		r.setTillTime(c.getTimeInMillis());
		r.setFileType(Report.FILETYPE_PDF);
	}
	
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportSitechEnergyWeek r = null;
		// checkDir runs here and again in the constructor. execute runs synchronously, so the
		// returned report is already finished.
		checkDir(report);
		r = new ReportSitechEnergyWeek(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}
	
	public IJasperReport getJasperReport(Report report) throws Exception {
		// Returned without a listener and without executing; the caller drives it through
		// getObjectCount and execute(int).
		ReportSitechEnergyWeek r = new ReportSitechEnergyWeek(report);
		return r;		
	}
	
	public void printReport(ReportListener listener, Report report, Writer writer) {
		ReportSitechEnergyWeek r = null;
		try {
			r = new ReportSitechEnergyWeek(report);
			r.setReportListener(listener);
			// print is inherited. Exceptions from construction or printing are printed and nothing
			// is rethrown.
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}
			
	/**
	 * These format flags match the export branches in ReportSitechEnergyWeek: HTML, Excel (xls),
	 * PDF and RTF are offered, CSV and xlsx are not.
	 */
	public boolean canHTML() {
		return true;
	}
	
	public boolean canCSV() {
		return false;
	}
	
	public boolean canEXCEL() {
		return true;
	}
	
	public boolean canEXCEL_XLSX() {
		return false;
	}
	
	public boolean canPDF() {
		return true;
	}
	
	public boolean canRTF() {
		return true;
	}
	
	public boolean enableOneFile() {
		return false;
	}
	
	public boolean setOneFile() {
		return false;
	}

	public boolean isJasperReport() {
		return true;
	}
	
	@Override
	public boolean disablePeriodSelect() {
		return false;
	}
	
	@Override
	public JDialog check(JFrame frame, Report report) {
		// Collects an entry for each selected object that has no contract relation valid at the
		// report's start time.
		ArrayList<ErrorObject> objectList = new ArrayList<ErrorObject>();
		JDialog dialog = null;
		try {			
			ErrorObject errorObject = null;
			Channel channel = null;
			MeasurePos measurePos = null;
			StructureDataSource structureDataSource = null;
			for (DBObject o : report.userObjects()) {
				if (o instanceof Channel) {
					channel = (Channel) o;
					if (channel.channelContractRels(report.getFromTime()).size() == 0) {
						errorObject = new ErrorObject(channel, "Kein Vertrag");
						objectList.add(errorObject);
					}
				} else if (o instanceof MeasurePos) {
					measurePos = (MeasurePos) o;
					if (measurePos.mpContractRels(report.getFromTime()).size() == 0) {
						errorObject = new ErrorObject(measurePos, "Kein Vertrag");
						objectList.add(errorObject);
					}
				} else if (o instanceof StructureDataSource) {
					structureDataSource = (StructureDataSource) o;	
					// For a structure source only its measuring position is checked, or, if it has
					// none, its channel.
					if (structureDataSource.getMeasurePos() != null) {
						if (structureDataSource.getMeasurePos().mpContractRels(report.getFromTime()).size() == 0) {
							errorObject = new ErrorObject(structureDataSource.getMeasurePos(), "Kein Vertrag");
							objectList.add(errorObject);
						}
					} else if (structureDataSource.getChannel() != null) {							
						if (structureDataSource.getChannel().channelContractRels(report.getFromTime()).size() == 0) {
							errorObject = new ErrorObject(structureDataSource.getChannel(), "Kein Vertrag");
							objectList.add(errorObject);
						}
					}
				}					
			}
			// Returns an ErrorDialog when a contract is missing, and null when every object has
			// one or the check itself failed.
			if (objectList.size() > 0)
				dialog = new ErrorDialog(frame, objectList);
			return dialog;
		} catch (Exception e) {
			e.printStackTrace();
			dialog = null;
		}
		return dialog;
	}
	
	public boolean enableMail() {
		return true;
	}
	
	public boolean disableTillTime() {
		return false;
	}
}
