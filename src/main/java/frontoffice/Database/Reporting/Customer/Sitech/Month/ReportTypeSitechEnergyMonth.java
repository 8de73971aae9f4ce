/*
 * Defines the monthly energy/CO2 report type: its type codes, display name, allowed output formats
 * and default time window. It creates ReportSitechEnergyMonth instances for batch runs, Jasper
 * previews and printing. check() inspects the selected objects before a run and returns an error
 * dialog listing those without a contract at the report's start time.
 */
package frontoffice.Database.Reporting.Customer.Sitech.Month;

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

public class ReportTypeSitechEnergyMonth extends ReportType {
	

	private static final long serialVersionUID = -4295037929140575185L;
	

	public ReportTypeSitechEnergyMonth(DBFactory factory) throws Exception {
		super(factory);
	}




	@Override
	public int getType() {
		return SITECH_ENERGY_MONTH;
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
		return "Energie Verbrauch Monat/CO2";
	}
	
	@Override
	public String getDemoName() {
		return "DemoSitechEnergieVerbrauchMonatCo2";
	}

	
	/**
	 * Defaults are period 900, the previous full week from Monday 06:00 to this Monday 06:00, and
	 * PDF output. For example, run on a Wednesday, c becomes this week's Monday 06:00:00, steps
	 * back a week to give from, then forward a week to give till. Which Monday counts as this
	 * week's follows the default locale's first day of week, and milliseconds keep their current
	 * value.
	 */
	@Override
	protected void initDefault(Report r) {
		r.setPeriod(900);
		r.setTimeType(Report.TIMETYPE_LASTWEEK);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 6);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.add(Calendar.WEEK_OF_YEAR,-1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.WEEK_OF_YEAR,1);
		r.setTillTime(c.getTimeInMillis());		
		// PDF
		r.setFileType(Report.FILETYPE_PDF);
	}

	/**
	 * Batch path that checks the directory, wires the listener so progress reaches it, and runs
	 * execute() synchronously before returning the report.
	 */
	@Override
	public BasicReport executeReport(ReportListener listener, Report report)
			throws Exception {
		ReportSitechEnergyMonth r = null;
        checkDir(report);
        r = new ReportSitechEnergyMonth(report);
        r.setReportListener(listener);
        r.execute();
		return r; 
	}

	/**
	 * Returns a report that has not been executed; callers drive it through getObjectCount() and
	 * execute(int).
	 */
	@Override
	public IJasperReport getJasperReport(Report report) throws Exception {
		ReportSitechEnergyMonth r = new ReportSitechEnergyMonth(report);
		return r;
	}	
	
	/**
	 * Printing path in which a new report writes to writer through print; exceptions are printed
	 * and swallowed, so the caller sees no error.
	 */
	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportSitechEnergyMonth r = new ReportSitechEnergyMonth(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}
	

	
	/**
	 * The format flags offer HTML, xls, PDF and RTF, matching the export branches in
	 * ReportSitechEnergyMonth.execute(); CSV and xlsx are off.
	 */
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
	/**
	 * One file is produced per object, so combining them into one file is neither enabled nor
	 * preset.
	 */
	@Override
	public boolean enableOneFile() {
		return false;
	}
	@Override
	public boolean setOneFile() {
		return false;
	}





	@Override
	public boolean isJasperReport() {
		return true;
	}

	@Override
	public boolean disablePeriodSelect() {
		return false;
	}





	/**
	 * Adds a "Kein Vertrag" entry for each selected object that has no contract relation at the
	 * report's from time. Channels and measure positions are checked directly. A
	 * StructureDataSource is checked through only the first non-null of its measure position,
	 * channel or external channel. Returns a dialog only when entries exist, otherwise null; it
	 * also returns null if anything throws, dropping the entries found so far.
	 */
	@Override
	public JDialog check(JFrame frame, Report report) {
		ArrayList<ErrorObject> objectList = new ArrayList<ErrorObject>();
		JDialog dialog = null;
		try {
			ErrorObject errorObject = null;
			Channel channel = null;
			MeasurePos measurePos = null;
			StructureDataSource structureDataSource = null;
			for(DBObject o : report.userObjects()) {
				if(o instanceof Channel) {
					channel = (Channel) o;
					if(channel.channelContractRels(report.getFromTime()).size()==0) {
						errorObject = new ErrorObject(channel,"Kein Vertrag");
						objectList.add(errorObject);
					}
				}else if(o instanceof MeasurePos) {
					measurePos = (MeasurePos) o;
					if(measurePos.mpContractRels(report.getFromTime()).size()==0) {
						errorObject = new ErrorObject(measurePos,"Kein Vertrag");
						objectList.add(errorObject);
					}					
				}else if(o instanceof StructureDataSource) {
					structureDataSource = (StructureDataSource) o;
					if(structureDataSource.getMeasurePos()!=null) {
						if(structureDataSource.getMeasurePos().mpContractRels(report.getFromTime()).size()==0) {
							errorObject = new ErrorObject(structureDataSource.getMeasurePos(),"Kein Vertrag");
							objectList.add(errorObject);
						}							
					}else if(structureDataSource.getChannel()!=null) {
						if(structureDataSource.getChannel().channelContractRels(report.getFromTime()).size()==0) {
							errorObject = new ErrorObject(structureDataSource.getChannel(),"Kein Vertrag");
							objectList.add(errorObject);
						}							
					}else if(structureDataSource.getExternChannel()!=null) {
						if(structureDataSource.getExternChannel().channelContractRels(report.getFromTime()).size()==0) {
							errorObject = new ErrorObject(structureDataSource.getExternChannel(),"Kein Vertrag");
							objectList.add(errorObject);
						}							
					}
				}
			}
			if(objectList.size()>0) dialog = new ErrorDialog(frame, objectList);
		}catch(Exception e) {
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
